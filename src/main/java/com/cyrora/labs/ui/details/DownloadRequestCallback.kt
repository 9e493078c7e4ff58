/*
 * Stores each DownloadRequest it receives in showDownloadDialog, so whatever observes that state
 * sees the request.
 */
package com.cyrora.labs.ui.details

import androidx.compose.runtime.MutableState

class DownloadRequestCallback(
    private val showDownloadDialog: MutableState<DownloadRequest?>
) : Function1<DownloadRequest, Unit> {
    override fun invoke(request: DownloadRequest) {
        showDownloadDialog.value = request
    }
}
