/*
 * Builds a key from both the index and the item at that index.
 */
package com.cyrora.labs.ui.tv

class SeriesGridItemKey(
    private val key: Function2<Int, Any?, Any>,
    private val items: List<Any?>,
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any =
        key(index, items[index])
}
