/*
 * Shows a "Continue Watching" header above a horizontal row holding one TvContinueWatchingItem per
 * playback entry, with the navigation and play callbacks handed through unchanged.
 */
package com.cyrora.labs.ui.tv

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import com.cyrora.labs.data.local.PlaybackItem

internal class TvContinueWatchingSection(
    private val continueWatching: List<PlaybackItem>,
    private val onNavigateToDetails: (String, String) -> Unit,
    private val onPlay: (String, String, String, String, String, String) -> Unit
) {
  @Composable
  operator fun invoke(
    scope: LazyItemScope
  ) {
        TvContentRowHeader(
            title = "Continue Watching"
        )
        // Items sit 16dp apart with 4dp of vertical padding; an empty list leaves only the header
        // above an empty row.
        LazyRow(
            contentPadding = PaddingValues(vertical = 4.dp),
            horizontalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // The key is null, so items are identified by position. The content type for each
            // index comes from TvContinueWatchingNullContentType.
            items(
                count = continueWatching.size,
                key = null,
                contentType = TvContinueWatchingContentType(TvContinueWatchingNullContentType, continueWatching)
            ) { index ->
                TvContinueWatchingItem(continueWatching, onNavigateToDetails, onPlay)(this, index)
            }
        }
  }
}
