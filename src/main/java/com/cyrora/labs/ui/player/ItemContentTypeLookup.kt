package com.cyrora.labs.ui.player

class ItemContentTypeLookup(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    /**
     * Looks up the item at this index. An index outside items throws.
     */
    override fun invoke(p1: Int): Any? = contentType(items[p1])
}
