/*
 * Maps a list index to the key computed for the item at that index.
 */
package com.cyrora.labs.ui.tv

class CastKey(
    val key: (Any?) -> Any,
    val items: List<*>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}
