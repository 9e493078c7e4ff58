/*
 * Item-level content-type function that ignores its argument and returns null.
 */
package com.cyrora.labs.ui.search

object NullContentType : Function1<Any?, Void?> {
    override fun invoke(item: Any?): Void? = null
}
