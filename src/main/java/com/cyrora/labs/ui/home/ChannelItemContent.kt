/*
 * Renders one channel of a lazy list by its index and gives ChannelItem a click handler that opens
 * that channel's details.
 */
package com.cyrora.labs.ui.home

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.cyrora.labs.data.remote.models.Channel

class ChannelItemContent(
    private val items: List<Channel>,
    private val onNavigateToDetails: (String, String) -> Unit,
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
            val channel = items[index]
            // The handler is keyed on both the callback and the channel, so a recomposition with
            // the same pair reuses it instead of building a new one.
            val onClick = remember(onNavigateToDetails, channel) {
                    ChannelClickAction(
                            onNavigateToDetails = onNavigateToDetails,
                            channel = channel,
                        )
            }
            ChannelItem(channel, onClick)
    }
}
