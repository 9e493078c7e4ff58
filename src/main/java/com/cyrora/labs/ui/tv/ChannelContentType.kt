/*
 * Maps a list index to the content type of the channel at that index; an index outside items
 * throws.
 */
package com.cyrora.labs.ui.tv

import com.cyrora.labs.data.remote.models.Channel

class ChannelContentType(
    private val contentType: (Channel) -> Any?,
    private val items: List<Channel>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
