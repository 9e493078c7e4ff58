/*
 * Builds one trending card from the item at a grid index. It normalises the item's type and fills
 * blank fields with defaults before handing a click action to TvSearchItemCard.
 */
package com.cyrora.labs.ui.tv

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.cyrora.labs.data.remote.models.TrendingItem
import com.cyrora.labs.ui.search.SearchViewModel

internal class TvSearchTrendingItemContent(private val items: List<TrendingItem>, private val viewModel: SearchViewModel, private val onNavigateToDetails: (String, String) -> Unit) {
    @Composable fun invoke(scope: LazyGridItemScope, index: Int) {
        // Type is lowercased and null counts as movie, so "Shows" gives series, "LIVE" gives
        // channel and any unknown type gives movie.
        val item = items[index]; val rawType = item.itemType?.lowercase() ?: "movie"; val normalizedCategory = when (rawType) { "series", "show", "shows" -> "series"; "livetv", "live", "channel" -> "channel"; else -> "movie" }
        // The label is SERIES only for series; movie and channel both show MOVIE.
        val id: String = item.itemId ?: item.id ?: ""; val title: String = item.title ?: "Trending"; val image: String = item.image ?: ""; val catLabel: String = if (normalizedCategory == "series") "SERIES" else "MOVIE"
        val onClick = remember(id, viewModel, item, onNavigateToDetails, normalizedCategory) { TrendingItemClickAction(id, viewModel, item, onNavigateToDetails, normalizedCategory) }
        TvSearchItemCard(title = title, imageUrl = image, type = catLabel, onClick = onClick)
    }
}
