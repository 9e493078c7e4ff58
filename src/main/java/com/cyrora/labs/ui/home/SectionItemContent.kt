/*
 * Shows one home-section item as either a channel tile or a content card, working out its lock
 * state and its details route type from the item's access and post type. SectionItemContent holds
 * a list and draws the entry at the given index; SectionItemCard wraps one item in a one-element
 * list and draws index 0.
 */
package com.cyrora.labs.ui.home

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import com.cyrora.labs.data.remote.models.Channel
import com.cyrora.labs.data.remote.models.HomeSectionItem

internal class SectionItemContent(
    val items: List<HomeSectionItem>,
    val uiState: HomeUiState,
    val onNavigateToDetails: (type: String, id: String) -> Unit
) {
    @Composable
    operator fun LazyItemScope.invoke(index: Int) {
        // The index must lie within items, or the list lookup throws.
        val item = items[index]
        // A null access, or "free" in any letter case, counts as free.
        val itemIsFree = (item.access?.lowercase() == "free" || item.access == null)
        // Non-free access locks the item only for users who are not premium.
        val itemAccessLock = if (itemIsFree) false else !uiState.isPremium
        // An explicit isLocked of true locks the item even for premium users. For example, access
        // "Premium" with isPremium true and isLocked null gives unlocked.
        val isLocked = itemAccessLock || item.isLocked == true
        // A missing post type falls back to a movie card.
        val typeStr = item.postType?.lowercase() ?: "movie"
        // Map the post type onto the details route type
        val cardType = when (typeStr) {
            "tv", "channel", "channels", "live", "livetv" -> "channel"
            "series", "show", "shows" -> "series"
            "sport", "sports" -> "sport"
            else -> "movie"
        }

        // The channel tile is given no lock state, so channels show unlocked whatever the access
        // values are.
        if (cardType == "channel") {
            ChannelItem(
                channel = Channel(id = item.id, name = item.title, thumb = item.image),
                onClick = { onNavigateToDetails("channel", item.id) }
            )
        } else {
            ContentCard(
                title = item.title ?: "",
                imageUrl = item.image,
                isLocked = isLocked,
                language = item.language,
                null,
                onClick = { onNavigateToDetails(cardType, item.id) },
                120.dp
            )
        }
    }
}

/** One card of a dynamic home section row; the body is [SectionItemContent] for that item. */
@Composable
internal fun LazyItemScope.SectionItemCard(item: HomeSectionItem, uiState: HomeUiState, onNavigateToDetails: (type: String, id: String) -> Unit) {
    with(SectionItemContent(listOf(item), uiState, onNavigateToDetails)) { invoke(0) }
}
