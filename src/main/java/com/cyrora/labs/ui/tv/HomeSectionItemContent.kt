/*
 * Shows one home-section item as a TvItemCard whose click passes a normalized category and the
 * item id to the navigation callback.
 */
package com.cyrora.labs.ui.tv

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.cyrora.labs.data.remote.models.HomeSectionItem

@Composable
internal fun LazyItemScope.HomeSectionItemContent(
    item: HomeSectionItem,
    onNavigateToDetails: (String, String) -> Unit
) {
    // Matching ignores case; a null or unknown type such as "Documentary" falls back to "movie",
    // and "TV" becomes "channel".
    val itemType = when (item.postType?.lowercase() ?: "movie") {
        "movie" -> "movie"
        "show", "shows", "series" -> "series"
        "channel", "channels", "live", "livetv", "tv" -> "channel"
        "sport", "sports" -> "sport"
        else -> "movie"
    }
    TvItemCard(
        title = item.title ?: "",
        imageUrl = item.image ?: "",
        onClick = {
            onNavigateToDetails(
                itemType,
                item.id
            )
        }
    )
}
