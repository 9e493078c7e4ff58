/*
 * Maps a list index to the key computed for the channel at that index.
 */
package com.cyrora.labs.ui.tv

import com.cyrora.labs.data.remote.models.Channel

class ChannelKey(
    private val key: (Channel) -> Any,
    private val items: List<Channel>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}
