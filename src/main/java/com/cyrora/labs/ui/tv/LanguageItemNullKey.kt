package com.cyrora.labs.ui.tv

/**
 * Ignores its argument and always returns null for any item.
 */
object LanguageItemNullKey : Function1<Any?, Nothing?> {
    override fun invoke(p1: Any?): Nothing? = null
}
