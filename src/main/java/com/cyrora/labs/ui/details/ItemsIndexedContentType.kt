package com.cyrora.labs.ui.details


class ItemsIndexedContentType(private val items: List<Any?>) : Function1<Int, Any?> {
    // Items carry no content type
    override fun invoke(index: Int): Any? {
        // Reads the item so an out-of-range index still throws, though the type is always null.
        items[index]
        return null
    }
}
