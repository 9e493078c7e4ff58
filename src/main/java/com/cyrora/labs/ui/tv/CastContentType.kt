/*
 * Maps a list index to the content type of the item at that index.
 */
package com.cyrora.labs.ui.tv

class CastContentType(
    val contentType: (Any?) -> Any?,
    val items: List<*>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
