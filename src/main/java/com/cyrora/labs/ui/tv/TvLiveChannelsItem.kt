/*
 * Renders the channel at a given index as a TvItemCard whose click opens details for that channel.
 */
package com.cyrora.labs.ui.tv

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.cyrora.labs.data.remote.models.Channel

/**
 * Item content for LazyRow.
 */
class TvLiveChannelsItem(
    private val items: List<Channel>,
    private val onNavigateToDetails: (String, String) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val ch = items[index]
        // A null name or thumb becomes an empty string, and a click calls onNavigateToDetails with
        // "channel" and the channel's id.
        TvItemCard(
            ch.name ?: "",
            ch.thumb ?: "",
            { onNavigateToDetails("channel", ch.id) },
        )
    }
}
