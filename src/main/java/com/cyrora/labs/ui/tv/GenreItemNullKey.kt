package com.cyrora.labs.ui.tv

/**
 * Ignores its argument and always returns null, whatever item is passed.
 */
object GenreItemNullKey : Function1<Any?, Nothing?> {
    override fun invoke(p1: Any?): Nothing? = null
}
