/*
 * Index-only content-type lookup that always returns null.
 */
package com.cyrora.labs.ui.search

class IndexedNullContentTypeAt(private val items: List<Any?>) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        // The item is still read, so an out-of-range index throws before null is returned.
        val unused = items[index]
        return null
    }
}
