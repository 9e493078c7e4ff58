/*
 * Draws a headed horizontal row of live channels: a fixed title, then a LazyRow with one
 * TvItemCard per channel, spaced 16dp apart with 4dp vertical padding.
 */
package com.cyrora.labs.ui.tv

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import com.cyrora.labs.data.remote.models.Channel

/**
 * Channels Row specifically for TV.
 */
@Composable
internal fun TvLiveChannelsRow(
    channels: List<Channel>,
    onNavigateToDetails: (String, String) -> Unit,
) {
    TvContentRowHeader("Live TV Channels")
    LazyRow(
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        contentPadding = PaddingValues(vertical = 4.dp),
    ) {
        // No key is given, so Compose keys items by position; an empty list leaves only the
        // header. A missing name or thumb shows as an empty string.
        items(channels) { ch ->
            TvItemCard(
                ch.name ?: "",
                ch.thumb ?: "",
                { onNavigateToDetails("channel", ch.id) },
            )
        }
    }
}
