/*
 * Builds a callback; resuming happens only when it is invoked.
 */
package com.cyrora.labs.ui.downloads

import com.cyrora.labs.data.local.DownloadItem

internal fun ResumeDownloadAction(
    viewModel: DownloadsViewModel,
    item: DownloadItem
) = {
    viewModel.resumeDownload(item)
}
