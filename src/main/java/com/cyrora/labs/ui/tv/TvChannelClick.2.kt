package com.cyrora.labs.ui.tv

import com.cyrora.labs.data.remote.models.Channel

/**
 * Opens the details screen for one Channel, passing "channel" and the channel id.
 */
internal class TvChannelClick(
    private val onNavigateToDetails: (String, String) -> Unit,
    private val ch: Channel
) : Function0<Unit> {
  override operator fun invoke() {
    onNavigateToDetails("channel", ch.id)
  }
}
