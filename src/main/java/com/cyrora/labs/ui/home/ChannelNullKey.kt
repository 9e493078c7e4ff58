/*
 * Returns null for every channel, whatever its fields hold.
 */
package com.cyrora.labs.ui.home

import com.cyrora.labs.data.remote.models.Channel

object ChannelNullKey : Function1<Channel, Nothing?> {
    override fun invoke(it: Channel): Nothing? = null
}
