/*
 * Renders the Downloading filter chip as a lazy list item, showing a count fixed by the caller at
 * construction, highlighted while the view model filter is DOWNLOADING and setting it on tap.
 */
package com.cyrora.labs.ui.downloads

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal class DownloadsScreenDownloadingFilterChip(private val downloadingCount: Int, private val viewModel: DownloadsViewModel) {
    @Composable
    operator fun LazyItemScope.invoke() {
        DownloadFilterChip(
                    text = "Downloading ($downloadingCount)",
                    selected = viewModel.selectedFilter == DownloadFilter.DOWNLOADING,
                    onClick = { viewModel.setFilter(DownloadFilter.DOWNLOADING) }
                )
    }
}
