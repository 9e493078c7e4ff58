/*
 * Maps a list index to its item's key through the given function.
 */
package com.cyrora.labs.ui.tv

class TvDetailsScreenItemsKey(private val key: (Any?) -> Any?, private val items: List<Any?>) : (Int) -> Any? {
    override fun invoke(i: Int): Any? {
        return key(items[i])
    }
}
