package com.cyrora.labs.ui.tv

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.cyrora.labs.data.remote.models.WatchlistItem

/**
 * Renders the watchlist item at a grid index as a card that opens its details screen.
 */
class TvWatchlistItemContent(
    private val items: List<Any>,
    private val onNavigateToDetails: (postType: String, postId: String) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyGridItemScope, index: Int) {
        // Throws ClassCastException if items holds anything other than WatchlistItem.
        val item = items[index] as WatchlistItem
        // Normalise the backend post type to the route types the details screen understands
        val postType = when (item.postType.lowercase()) {
            "series", "show", "shows" -> "series"
            "livetv", "live", "channel" -> "channel"
            else -> "movie"
        }
        val postId = item.postId
        val title = item.title ?: ""
        // Thumbnail is preferred, then series poster, then image; empty when all are null.
        val imageUrl = item.imageThumb ?: item.seriesMainPoster ?: item.image ?: ""
        // Keyed on every captured value so the click lambda is rebuilt only when one changes.
        val onClick = remember(onNavigateToDetails, postType, postId) {
            { onNavigateToDetails(postType, postId) }
        }
        TvItemCard(title, imageUrl, onClick)
    }
}
