package com.cyrora.labs.ui.tv

import com.cyrora.labs.data.local.PlaybackItem

/**
 * Maps an item index to the key of the playback item at that index.
 */
class TvContinueWatchingKey(
    private val key: Function1<PlaybackItem, Any>,
    private val items: List<PlaybackItem>,
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any {
        // index must lie within items, or the list lookup throws.
        return key(items[index])
    }
}
