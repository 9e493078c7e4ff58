/*
 * Turns an (index, item) key function into an index-only lookup by reading the item at that index
 * first.
 */
package com.cyrora.labs.ui.search

import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function2

class IndexedItemKeyAt(private val key: Function2<Int, Any?, Any?>, private val items: List<Any?>) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        return key(index, items[index])
    }
}
