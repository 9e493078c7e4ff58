/*
 * Builds a callback that stores the item in the given error state.
 */
package com.cyrora.labs.ui.downloads

import androidx.compose.runtime.MutableState

import com.cyrora.labs.data.local.DownloadItem

internal fun ShowDownloadErrorAction(
    item: DownloadItem,
    itemToShowError: MutableState<DownloadItem?>
) = {
    itemToShowError.value = item
}
