/*
 * Builds a callback; pausing happens only when it is invoked.
 */
package com.cyrora.labs.ui.downloads

import com.cyrora.labs.data.local.DownloadItem

internal fun PauseDownloadAction(
    viewModel: DownloadsViewModel,
    item: DownloadItem
) = {
    viewModel.pauseDownload(item)
}
