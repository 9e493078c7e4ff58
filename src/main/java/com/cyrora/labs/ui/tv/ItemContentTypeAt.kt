package com.cyrora.labs.ui.tv

/** Maps a list index to the content type of the item at that index. */
class ItemContentTypeAt(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    /**
     * i must be inside items, or the lookup throws.
     */
    override fun invoke(i: Int): Any? = contentType(items[i])
}
