package com.cyrora.labs.ui.tv

import com.cyrora.labs.data.remote.models.Channel

/**
 * Maps an item index to the content type of the channel at that index.
 */
class TvLiveChannelsContentType(
    private val contentType: Function1<Channel, Any?>,
    private val items: List<Channel>,
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        // Same bounds rule as the key lookup: index must lie within items.
        return contentType(items[index])
    }
}
