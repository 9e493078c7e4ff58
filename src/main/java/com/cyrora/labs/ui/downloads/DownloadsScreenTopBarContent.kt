/*
 * Builds the downloads top bar from state the caller owns: selection mode, selected ids, menu
 * visibility and dialog flags arrive as values and change only through the passed callbacks, so
 * the caller must feed new values back in. The title and navigation icon receive the selection
 * state. The actions slot picks one of three layouts: bulk delete in selection mode, refresh for
 * permitted local files, or select and overflow-menu buttons when downloads exist.
 */
package com.cyrora.labs.ui.downloads

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.cyrora.labs.data.local.DownloadItem

// Top app bar of the downloads screen.
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun DownloadsScreenTopBarContent(
    isSelectionMode: Boolean,
    selectedItems: Set<String>,
    onSelectionModeChange: (Boolean) -> Unit,
    onSelectedItemsChange: (Set<String>) -> Unit,
    onBack: () -> Unit,
    allDownloads: List<DownloadItem>,
    viewModel: DownloadsViewModel,
    showOptionsMenu: Boolean,
    onShowOptionsMenuChange: (Boolean) -> Unit,
    completedCount: Int,
    onShowClearCompletedDialogChange: (Boolean) -> Unit,
    onShowClearAllDialogChange: (Boolean) -> Unit,
    hasPermission: Boolean,
) {
    // With the LOCAL_FILES filter but no permission, or any other filter with an empty download
    // list, the actions slot stays empty.
    TopAppBar(
        title = {
            DownloadsScreenTitle(
                isSelectionMode = isSelectionMode,
                selectedItems = selectedItems
            )
        },
        navigationIcon = {
            DownloadsScreenNavigation(
                onBack = onBack,
                isSelectionMode = isSelectionMode,
                selectedItems = selectedItems
            )
        },
        actions = {

            // More Options Menu and Select button for downloads
            if (isSelectionMode) {
                // Delete selected button in selection mode
                IconButton(onClick = {
                    allDownloads.filter { it.id in selectedItems }
                        .forEach { viewModel.deleteDownload(it) }
                    onSelectionModeChange(false)
                    onSelectedItemsChange(emptySet())
                }) {
                    // Its click deletes every download whose id is in selectedItems, so ids a, b,
                    // c with selection {a, c} delete a and c, then it leaves selection mode with
                    // an empty set so no stale ids remain.
                    DeleteSelectedIcon()
                }
            } else {
                // Local files refresh button
                if (viewModel.selectedFilter == DownloadFilter.LOCAL_FILES && hasPermission) {
                    // Refresh asks the view model to reload local videos and is the only action
                    // shown for the local files filter.
                    IconButton(onClick = { viewModel.loadLocalVideos() }) {
                        RefreshLocalFilesIcon()
                    }
                } else if (viewModel.selectedFilter != DownloadFilter.LOCAL_FILES && allDownloads.isNotEmpty()) {
                    // Select button
                    IconButton(onClick = { onSelectionModeChange(true) }) {
                        // This only turns selection mode on; the selected set stays as the caller
                        // holds it.
                        SelectModeIcon()
                    }
                    // More options menu
                    Box {
                        IconButton(onClick = {
                            onShowOptionsMenuChange(true)
                        }) {
                            MoreOptionsIcon()
                        }
                        // Sharing one Box anchors the dropdown to the button; expansion follows
                        // showOptionsMenu and dismissal reports false.
                        DropdownMenu(
                            expanded = showOptionsMenu,
                            onDismissRequest = { onShowOptionsMenuChange(false) },
                            modifier = Modifier.background(MaterialTheme.colorScheme.surface)
                        ) {
                            // Items get completedCount plus callbacks that close the menu and set
                            // the caller's clear-completed or clear-all dialog flags.
                            DownloadsOptionsMenuItems(
                                completedCount = completedCount,
                                onShowOptionsMenuChange = onShowOptionsMenuChange,
                                onShowClearCompletedDialogChange = onShowClearCompletedDialogChange,
                                onShowClearAllDialogChange = onShowClearAllDialogChange
                            )
                        }
                    }
                }
            }
        },
        colors = TopAppBarDefaults.topAppBarColors(
            containerColor = MaterialTheme.colorScheme.background
        )
    )
}
