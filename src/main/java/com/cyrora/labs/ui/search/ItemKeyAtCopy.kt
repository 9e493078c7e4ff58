package com.cyrora.labs.ui.search

import kotlin.jvm.functions.Function1

/**
 * Same index-to-key adapter as ItemKeyAt, used by the second list.
 */
class ItemKeyAtCopy(private val key: Function1<Any?, Any?>, private val items: List<Any?>) : Function1<Int, Any?> {
    override fun invoke(p1: Int): Any? {
        return key(items[p1])
    }
}
