/*
 * Draws the Live TV block of the home screen: a header whose see-all action calls the Live TV
 * callback, followed by a horizontal lazy row of the home data's channels. For each index, the row
 * content builds a ChannelItemContent, which renders that channel and sends its clicks to the
 * details callback. The channel list is read from homeData inside the remembered lambda.
 */
package com.cyrora.labs.ui.home

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.dp
import com.cyrora.labs.data.remote.models.HomeData

internal class LiveTvChannelsContent(
    private val onNavigateToLiveTv: () -> Unit,
    private val homeData: HomeData,
    private val onNavigateToDetails: (String, String) -> Unit,
) {
    @Composable
    operator fun invoke(
        itemScope: LazyItemScope,
    ) {
        com.cyrora.labs.ui.home.SectionHeader(
            title = "Live TV",
            onSeeAllClick = onNavigateToLiveTv,
        )
        // This padding sits at both ends of the row, outside the 10 dp gaps placed between items.
        val contentPadding = PaddingValues(horizontal = 12.dp)
        val spacedBy =
            Arrangement.spacedBy(10.dp)
        // The content lambda is recreated only for a different homeData or a new callback.
        // Mutating channels in place is not seen.
        val rowContent = remember(homeData, onNavigateToDetails) {
                { it: LazyListScope ->
                    val channels = homeData.channels
                    // The positional arguments are count, key and content type. A null key leaves
                    // position-based item keys in place, and the content-type lookup yields null
                    // for every channel because ChannelNullKey always does.
                    it.items(
                        channels.size,
                        null,
                        ChannelContentTypeLookup(ChannelNullKey, channels),
                    ) { index -> ChannelItemContent(channels, onNavigateToDetails)(this, index) }
                }
        }
        // Only contentPadding, horizontalArrangement and content are supplied; the rest use their defaults.
        LazyRow(
            contentPadding = contentPadding,
            horizontalArrangement = spacedBy,
            content = rowContent,
        )
    }
}
