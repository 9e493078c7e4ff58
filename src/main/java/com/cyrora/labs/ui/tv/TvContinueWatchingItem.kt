/*
 * Renders one Continue Watching entry by index: it looks up the PlaybackItem in the captured list
 * and passes it, with both callbacks, to TvContinueWatchingCard.
 */
package com.cyrora.labs.ui.tv

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.cyrora.labs.data.local.PlaybackItem

/**
 * Item content for TvContinueWatchingRow.
 */
class TvContinueWatchingItem(
    private val items: List<PlaybackItem>,
    private val onNavigateToDetails: (String, String) -> Unit,
    private val onPlay: (String, String, String, String, String, String) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The index must lie within items, or this throws.
        val item = items[index]
        TvContinueWatchingCard(item, onNavigateToDetails, onPlay)
    }
}
