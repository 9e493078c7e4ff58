/*
 * Filter chip showing the completed count, selected while the view model's filter is COMPLETED;
 * tapping sets that filter.
 */
package com.cyrora.labs.ui.downloads

import androidx.compose.runtime.Composable

@Composable
internal fun CompletedFilterItem(
    completedCount: Int,
    viewModel: DownloadsViewModel
) {
    DownloadFilterChip(
        text = "Completed ($completedCount)",
        selected = viewModel.selectedFilter == DownloadFilter.COMPLETED,
        onClick = { viewModel.setFilter(DownloadFilter.COMPLETED) }
    )
}
