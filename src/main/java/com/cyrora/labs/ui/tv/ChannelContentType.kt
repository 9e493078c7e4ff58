package com.cyrora.labs.ui.tv

class ChannelContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<*>,
) : (Int) -> Any? {
    /**
     * Maps a list position to the content type of that item.
     */
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
