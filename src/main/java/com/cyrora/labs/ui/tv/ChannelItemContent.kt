/*
 * Renders the channel at a given index as a card with its name and thumbnail, using empty text
 * when either is null.
 */
package com.cyrora.labs.ui.tv

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.cyrora.labs.data.remote.models.Channel
import com.cyrora.labs.ui.details.DetailsViewModel

class ChannelItemContent(
    private val items: List<Channel>,
    private val viewModel: DetailsViewModel,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val channel = items[index]
        TvItemCard(
            title = channel.name ?: "",
            imageUrl = channel.thumb ?: "",
        ) {
            // A click asks the view model to load details for this channel's id.
            viewModel.loadDetails("channel", channel.id)
        }
    }
}
