/*
 * Builds a callback; retrying happens only when it is invoked.
 */
package com.cyrora.labs.ui.downloads

import com.cyrora.labs.data.local.DownloadItem

internal fun RetryDownloadAction(
    viewModel: DownloadsViewModel,
    item: DownloadItem
) = {
    viewModel.retryDownload(item)
}
