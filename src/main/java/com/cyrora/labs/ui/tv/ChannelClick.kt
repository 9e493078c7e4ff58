/*
 * Click handler that opens details, passing the type "channel" and the stored channel's id.
 */
package com.cyrora.labs.ui.tv

import com.cyrora.labs.data.remote.models.Channel

internal class ChannelClick(
    private val onNavigateToDetails: (String, String) -> Unit,
    private val channel: Channel
) : () -> Unit {
    override fun invoke() { onNavigateToDetails("channel", channel.id) }
}
