/*
 * Ignores its item and returns null, so every item shares one null content type.
 */
package com.cyrora.labs.ui.tv

object GenreItemNullContentType : Function1<Any?, Nothing?> {
    override fun invoke(item: Any?): Nothing? = null
}
