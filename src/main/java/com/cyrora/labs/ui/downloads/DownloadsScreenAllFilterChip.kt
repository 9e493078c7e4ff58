/*
 * Renders the All filter chip as a lazy list item; its label counts the current downloads list, it
 * shows selected while the view model filter is ALL, and tapping sets ALL.
 */
package com.cyrora.labs.ui.downloads

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

import com.cyrora.labs.data.local.DownloadItem

internal class DownloadsScreenAllFilterChip(private val viewModel: DownloadsViewModel, private val allDownloads: State<List<DownloadItem>>) {
    @Composable
    operator fun LazyItemScope.invoke() {
        DownloadFilterChip(
                    text = "All (${allDownloads.value.size})",
                    selected = viewModel.selectedFilter == DownloadFilter.ALL,
                    onClick = { viewModel.setFilter(DownloadFilter.ALL) }
                )
    }
}
