package com.cyrora.labs.ui.tv

import com.cyrora.labs.data.local.PlaybackItem

/**
 * Maps an item index to the content type of the playback item at that index.
 */
class TvContinueWatchingContentType(
    private val contentType: Function1<PlaybackItem, Any?>,
    private val items: List<PlaybackItem>,
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        // Same bounds rule as the key lookup: index must lie within items.
        return contentType(items[index])
    }
}
