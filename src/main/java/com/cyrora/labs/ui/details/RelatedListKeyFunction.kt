/*
 * Turns a per-item key function into an index-based one by looking up items.
 */
package com.cyrora.labs.ui.details

class RelatedListKeyFunction(
    private val key: (Any?) -> Any,
    private val items: List<Any?>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
