package com.cyrora.labs.ui.details

import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function2

class ItemsIndexedKey(
    private val key: Function2<Int, Any?, Any>,
    private val items: List<Any?>
) : Function1<Int, Any> {
    /**
     * Passes the item at that index to the key function; an index outside items throws.
     */
    override fun invoke(index: Int): Any {
        return key(index, items[index])
    }
}
