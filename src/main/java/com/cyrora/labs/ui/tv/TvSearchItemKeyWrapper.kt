/*
 * Maps an index to the key function's result for items[index].
 */
package com.cyrora.labs.ui.tv

internal class TvSearchItemKeyWrapper(private val key: (Any?) -> Any?, private val items: List<Any?>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(items[index])
}
