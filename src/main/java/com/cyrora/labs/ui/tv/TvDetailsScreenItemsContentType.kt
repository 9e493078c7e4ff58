/*
 * Maps a list index to its item's content type through the given function.
 */
package com.cyrora.labs.ui.tv

class TvDetailsScreenItemsContentType(private val contentType: (Any?) -> Any?, private val items: List<Any?>) : (Int) -> Any? {
    override fun invoke(i: Int): Any? {
        return contentType(items[i])
    }
}
