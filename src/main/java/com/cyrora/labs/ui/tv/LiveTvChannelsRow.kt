/*
 * Draws a titled, lazily built horizontal row of live channels spaced 16dp apart.
 */
package com.cyrora.labs.ui.tv

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp

import com.cyrora.labs.data.remote.models.Channel

// Live TV Channels Row Component
@Composable
internal fun LiveTvChannelsRow(
    channels: List<Channel>,
    onNavigateToDetails: (String, String) -> Unit
) {
    TvContentRowHeader("Live TV Channels")
    LazyRow(
        contentPadding = PaddingValues(horizontal = 0.dp, vertical = 4.dp),
        horizontalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        // ChannelItem receives the whole list and the callback, and its result is then invoked
        // with this item scope and the index to render one cell.
        items(channels.size) { index ->
            ChannelItem(channels, onNavigateToDetails)(this, index)
        }
    }
}
