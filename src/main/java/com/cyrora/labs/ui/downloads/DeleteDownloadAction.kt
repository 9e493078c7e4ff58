/*
 * Builds a callback; deletion happens only when it is invoked.
 */
package com.cyrora.labs.ui.downloads

import com.cyrora.labs.data.local.DownloadItem

internal fun DeleteDownloadAction(
    viewModel: DownloadsViewModel,
    item: DownloadItem
) = {
    viewModel.deleteDownload(item)
}
