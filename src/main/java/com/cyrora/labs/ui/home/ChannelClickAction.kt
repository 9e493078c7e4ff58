/*
 * Binds a channel to a navigation callback as a no-argument click handler.
 */
package com.cyrora.labs.ui.home

import com.cyrora.labs.data.remote.models.Channel

internal class ChannelClickAction(
    private val onNavigateToDetails: (String, String) -> Unit,
    private val channel: Channel,
) : Function0<Unit> {
    override fun invoke() {
        // Always sends the fixed type "channel" together with this channel's id.
        onNavigateToDetails("channel", channel.id)
    }
}
