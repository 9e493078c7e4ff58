/*
 * Draws a titled horizontal row of trending items, each rendered as a TvItemCard whose click sends
 * a normalized category and an id to the navigation callback.
 */
package com.cyrora.labs.ui.tv

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp

import com.cyrora.labs.data.remote.models.TrendingItem

// Trending Items Row Component
@Composable
internal fun TrendingItemsRow(
    trendingItems: List<TrendingItem>,
    onNavigateToDetails: (String, String) -> Unit
) {
    TvContentRowHeader("Trending Now")
    LazyRow(
        contentPadding = PaddingValues(horizontal = 0.dp, vertical = 4.dp),
        horizontalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        items(trendingItems.size) { index ->
            val item = trendingItems[index]
            // Unlike HomeSectionItemContent, "tv" and "channels" are not mapped here, so they fall
            // back to "movie".
            val itemType = when (item.itemType?.lowercase() ?: "movie") {
                "movie" -> "movie"
                "shows", "show", "series" -> "series"
                "channel", "live", "livetv" -> "channel"
                "sport", "sports" -> "sport"
                else -> "movie"
            }
            // Prefers itemId over id, and the id is empty if both are null.
            val itemId = item.itemId ?: item.id ?: ""
            TvItemCard(
                title = item.title ?: "",
                imageUrl = item.image ?: "",
                onClick = {
                    if (itemId.isNotEmpty()) {
                        // Reached only for a non-empty id, so a card with neither id does nothing
                        // on click.
                        onNavigateToDetails(itemType, itemId)
                    }
                }
            )
        }
    }
}
