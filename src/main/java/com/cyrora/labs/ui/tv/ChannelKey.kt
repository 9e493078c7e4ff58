package com.cyrora.labs.ui.tv

class ChannelKey(
    private val key: (Any?) -> Any,
    private val items: List<*>,
) : (Int) -> Any {
    /**
     * Maps a list position to the key of that item.
     */
    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}
