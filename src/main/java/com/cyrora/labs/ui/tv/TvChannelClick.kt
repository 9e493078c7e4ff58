package com.cyrora.labs.ui.tv

import com.cyrora.labs.data.remote.models.Channel

/**
 * Lambda wrapper for TvItemCard click: opens the details screen for one Channel.
 */
internal class TvChannelClick(
    private val onNavigateToDetails: (String, String) -> Unit,
    private val ch: Channel,
) : Function0<Unit> {
    override operator fun invoke() {
        // The first argument is always the literal type "channel", the second the channel id.
        onNavigateToDetails("channel", ch.id)
    }
}
