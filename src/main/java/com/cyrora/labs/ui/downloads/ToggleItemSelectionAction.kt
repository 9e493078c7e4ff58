/*
 * Builds a callback that toggles the item's id in the selected set.
 */
package com.cyrora.labs.ui.downloads

import androidx.compose.runtime.MutableState

import com.cyrora.labs.data.local.DownloadItem

internal fun ToggleItemSelectionAction(
    isSelected: Boolean,
    item: DownloadItem,
    selectedItems: MutableState<Set<String>>,
    isSelectionMode: MutableState<Boolean>
) = {
    if (isSelected) {
        selectedItems.value = selectedItems.value - item.id
    } else {
        selectedItems.value = selectedItems.value + item.id
    }
    if (selectedItems.value.isEmpty()) {
        isSelectionMode.value = false
    }
}
