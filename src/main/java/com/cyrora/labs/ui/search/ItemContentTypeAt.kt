/*
 * Maps a list index to a content type by applying an item-level function to items[index].
 */
package com.cyrora.labs.ui.search

class ItemContentTypeAt(private val contentType: Function1<Any?, Any?>, private val items: List<Any?>) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
