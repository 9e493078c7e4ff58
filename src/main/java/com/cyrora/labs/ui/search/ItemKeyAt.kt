/*
 * Maps a list index to a key by applying an item-level key function to items[index].
 */
package com.cyrora.labs.ui.search

import kotlin.jvm.functions.Function1

class ItemKeyAt(private val key: Function1<Any?, Any?>, private val items: List<Any?>) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        return key(items[index])
    }
}
