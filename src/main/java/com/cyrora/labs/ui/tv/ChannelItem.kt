/*
 * Renders the channel at a given list index as a card with its name, thumbnail and a remembered
 * click action built from that channel.
 */
package com.cyrora.labs.ui.tv

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.cyrora.labs.data.remote.models.Channel

class ChannelItem(
    private val items: List<Channel>,
    private val onNavigateToDetails: (String, String) -> Unit
) {
  @Composable
  operator fun invoke(
    scope: LazyItemScope,
    i: Int
  ) {
        val channel: Channel = items.get(i)
        // A null name or thumbnail is passed on as an empty string.
        val name = channel.name ?: ""
        val thumb = channel.thumb ?: ""
        // The click action is rebuilt when the callback or the channel changes.
        val onClick = remember(onNavigateToDetails, channel) { TvChannelClick(onNavigateToDetails, channel) }
        TvItemCard(name, thumb, onClick)
  }
}
