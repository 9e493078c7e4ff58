package com.cyrora.labs.ui.search

/**
 * Same index-to-content-type adapter as ItemContentTypeAt, used by the second list.
 */
class ItemContentTypeAtCopy(private val contentType: Function1<Any?, Any?>, private val items: List<Any?>) : Function1<Int, Any?> {
    override fun invoke(p1: Int): Any? {
        return contentType(items[p1])
    }
}
