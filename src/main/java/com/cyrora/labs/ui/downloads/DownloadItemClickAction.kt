/*
 * Builds the tap handler for a download row: in selection mode it toggles the item's id in the
 * selected set, otherwise it acts by download status.
 */
package com.cyrora.labs.ui.downloads

import androidx.compose.runtime.MutableState

import com.cyrora.labs.data.local.DownloadItem
import com.cyrora.labs.data.local.DownloadStatus

internal fun DownloadItemClickAction(
    isSelected: Boolean,
    item: DownloadItem,
    isSelectionMode: MutableState<Boolean>,
    selectedItems: MutableState<Set<String>>,
    itemToShowPlayerOptions: MutableState<DownloadItem?>,
    onNavigateToPlayer: (String, String) -> Unit
) = {
    if (isSelectionMode.value) {
        if (isSelected) {
            selectedItems.value = selectedItems.value - item.id
        } else {
            selectedItems.value = selectedItems.value + item.id
        }
    } else {
        // Completed items are stored for player options; any status other than the three checked
        // here does nothing.
        if (item.status == DownloadStatus.COMPLETED) {
            itemToShowPlayerOptions.value = item
        } else if (item.status == DownloadStatus.DOWNLOADING ||
            item.status == DownloadStatus.PAUSED
        ) {
            // A null file path makes the tap a no-op for downloading or paused items.
            item.filePath?.let { onNavigateToPlayer(it, item.title) }
        }
    }
}
