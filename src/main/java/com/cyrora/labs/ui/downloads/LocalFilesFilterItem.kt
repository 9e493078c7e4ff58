/*
 * Filter chip for local files, selected while the view model's filter is LOCAL_FILES; tapping sets
 * that filter.
 */
package com.cyrora.labs.ui.downloads

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

import com.cyrora.labs.util.LocalVideoFile

@Composable
internal fun LocalFilesFilterItem(
    localVideos: List<LocalVideoFile>,
    viewModel: DownloadsViewModel,
    hasPermission: MutableState<Boolean>
) {
    // Without permission the label shows 0 whatever the list holds.
    DownloadFilterChip(
        text = "Local Files (${if (hasPermission.value) localVideos.size else 0})",
        selected = viewModel.selectedFilter == DownloadFilter.LOCAL_FILES,
        onClick = { viewModel.setFilter(DownloadFilter.LOCAL_FILES) }
    )
}
