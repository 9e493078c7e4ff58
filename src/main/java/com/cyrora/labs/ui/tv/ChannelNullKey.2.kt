package com.cyrora.labs.ui.tv

import com.cyrora.labs.data.remote.models.Channel

/**
 * Returns null for every channel, so all channel items share a single content type.
 */
object ChannelNullKey : Function1<Channel, Nothing?> {
  override operator fun invoke(channel: Channel): Nothing? {
    return null
  }
}
