/*
 * Item-level key function that ignores its argument and always returns null.
 */
package com.cyrora.labs.ui.search

import kotlin.jvm.functions.Function1

object NullKey : Function1<Any?, Void?> {
    override fun invoke(item: Any?): Void? = null
}
