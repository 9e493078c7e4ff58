/*
 * Renders the series at a given list position as a card; clicking it passes "series" and the
 * series id to the navigation callback.
 */
package com.cyrora.labs.ui.tv

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.cyrora.labs.data.remote.models.Series

class TvSeriesItemContent(private val items: List<Series>, private val onNavigateToDetails: (String, String) -> Unit) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The index must lie within items, or this lookup throws.
        val series = items[index]
        TvItemCard(
            title = series.name ?: "",
            imageUrl = series.mainPoster ?: series.poster ?: "",
            onClick = { onNavigateToDetails("series", series.id) }
        )
    }
}
