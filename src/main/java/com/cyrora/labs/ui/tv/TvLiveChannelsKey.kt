package com.cyrora.labs.ui.tv

import com.cyrora.labs.data.remote.models.Channel

/**
 * Maps an item index to the key of the channel at that index.
 */
class TvLiveChannelsKey(
    private val key: Function1<Channel, Any>,
    private val items: List<Channel>,
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any {
        // index must lie within items, or the list lookup throws.
        return key(items[index])
    }
}
