/*
 * Filter chip showing the failed count, selected while the view model's filter is FAILED; tapping
 * sets that filter.
 */
package com.cyrora.labs.ui.downloads

import androidx.compose.runtime.Composable

@Composable
internal fun FailedFilterItem(
    failedCount: Int,
    viewModel: DownloadsViewModel
) {
    DownloadFilterChip(
        text = "Failed ($failedCount)",
        selected = viewModel.selectedFilter == DownloadFilter.FAILED,
        onClick = { viewModel.setFilter(DownloadFilter.FAILED) }
    )
}
