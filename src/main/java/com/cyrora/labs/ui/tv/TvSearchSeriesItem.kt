/*
 * Renders one series search result as a TvSearchItemCard for a lazy grid cell. It looks up the
 * series by index in items, adds a meta text from getSeriesSeasonEpisodeTag, and wraps the view
 * model and navigation callback in a SeriesClickAction for clicks.
 */
package com.cyrora.labs.ui.tv

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.cyrora.labs.data.remote.models.Series
import com.cyrora.labs.ui.home.getSeriesSeasonEpisodeTag
import com.cyrora.labs.ui.search.SearchViewModel

internal class TvSearchSeriesItem(
    private val items: List<Series>,
    private val viewModel: SearchViewModel,
    private val onNavigateToDetails: (String, String) -> Unit
) {
    @Composable
    operator fun invoke(scope: LazyGridItemScope, index: Int) {
        val item = items[index]
        // A null name shows "Series", and an empty image URL is passed only when both poster
        // fields are null.
        TvSearchItemCard(
            title = item.name ?: "Series",
            // Prefer the main poster, fall back to the regular poster
            imageUrl = item.mainPoster ?: item.poster ?: "",
            type = "SERIES",
            metaText = getSeriesSeasonEpisodeTag(item),
            lang = item.language,
            onClick = remember(viewModel, item, onNavigateToDetails) {
                // remember rebuilds this action only when the view model, series item or callback
                // changes, so recompositions reuse it.
                SeriesClickAction(viewModel, item, onNavigateToDetails)
            },
        )
    }
}
