/*
 * Renders one row of the downloads list. It looks up the item at the given index and reads its
 * selection flags from state holders shared with the caller. It wraps each user action in a
 * remembered action object and passes them all to DownloadItemCard.
 */
package com.cyrora.labs.ui.downloads

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.cyrora.labs.data.local.DownloadItem

class DownloadItemContent(
    private val items: List<DownloadItem>,
    private val onNavigateToPlayer: (String, String) -> Unit,
    private val viewModel: DownloadsViewModel,
    private val selectedItems: MutableState<Set<String>>,
    private val isSelectionMode: MutableState<Boolean>,
    private val itemToShowPlayerOptions: MutableState<DownloadItem?>,
    private val itemToShowError: MutableState<DownloadItem?>
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int
    ) {
        // Throws if index is outside items, so the index must come from the bounds of this same
        // list.
        val item = items[index]
        // Reading .value during composition subscribes this row to the selection set, so adding or
        // removing this id recomposes it.
        val isSelected = selectedItems.value.contains(item.id)
        val selectionMode = isSelectionMode.value
        // Keyed on isSelected as well as item, so when the row's selection flips, a new action is
        // built with the current flag rather than a stale one.
        val onSelect = remember(isSelected, item) {
            ToggleItemSelectionAction(isSelected, item, selectedItems, isSelectionMode)
        }
        val onItemClick = remember(isSelected, item, onNavigateToPlayer) {
            DownloadItemClickAction(
                isSelected,
                item,
                isSelectionMode,
                selectedItems,
                itemToShowPlayerOptions,
                onNavigateToPlayer
            )
        }
        // The download actions depend only on viewModel and item, so a selection change does not
        // rebuild them.
        val onResume = remember(viewModel, item) {
            ResumeDownloadAction(viewModel, item)
        }
        val onCancel = remember(viewModel, item) {
            PauseDownloadAction(viewModel, item)
        }
        val onRetry = remember(viewModel, item) {
            RetryDownloadAction(viewModel, item)
        }
        val onRemove = remember(viewModel, item) {
            DeleteDownloadAction(viewModel, item)
        }
        val onShowError = remember(item) {
            ShowDownloadErrorAction(item, itemToShowError)
        }
        DownloadItemCard(
            item,
            isSelected,
            selectionMode,
            onSelect,
            onItemClick,
            onResume,
            onCancel,
            onRetry,
            onRemove,
            onShowError
        )
    }
}
