/*
 * Renders one series row in a lazy list, following the movie row's pattern. It casts the item at
 * the index to Series, builds an episode tag and fallback text, then shows a search result card
 * followed by an 8dp gap.
 */
package com.cyrora.labs.ui.search

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.cyrora.labs.data.remote.models.Series
import com.cyrora.labs.ui.home.getSeriesSeasonEpisodeTag

class SeriesItemContent(private val items: List<Any?>, private val viewModel: SearchViewModel, private val onNavigateToDetails: (String, String) -> Unit) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The item at this index must be a Series, or the cast throws.
        val series = items[index] as Series
        val episodeInfo = getSeriesSeasonEpisodeTag(series)
        val title = series.name ?: "Series"
        // Prefers mainPoster and uses poster only when mainPoster is null.
        val posterUrl = series.mainPoster ?: series.poster
        val subtitle = series.genres ?: "TV Series"
        val language = series.language

        // Keyed on all three values, so the click action is rebuilt only when one of them changes.
        val onClick = remember(viewModel, onNavigateToDetails, series) {
            SeriesResultClick(viewModel, onNavigateToDetails, series)
        }

        // Unlike the movie card, this one gets the episode tag and a fixed "TV Show" label where
        // the movie card gets null and the release year.
        ModernSearchResultCard(title, posterUrl, "SERIES", episodeInfo, "TV Show", subtitle, language, onClick)
        Spacer(Modifier.height(8.dp))
    }
}
