/*
 * A content-type function that returns null for every channel.
 */
package com.cyrora.labs.ui.tv

import com.cyrora.labs.data.remote.models.Channel

object ChannelNullContentType : Function1<Channel, Nothing?> {
    override fun invoke(channel: Channel): Nothing? {
        return null
    }
}
