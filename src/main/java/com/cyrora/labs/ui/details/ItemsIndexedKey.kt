/*
 * Turns a key function of index and item into one that takes only the index, reading the item from
 * items.
 */
package com.cyrora.labs.ui.details

class ItemsIndexedKey(
    private val key: Function2<Int, Any?, Any>,
    private val items: List<Any?>
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any {
        return key(index, items[index])
    }
}
