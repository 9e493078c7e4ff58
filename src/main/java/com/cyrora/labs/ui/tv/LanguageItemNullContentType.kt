/*
 * Content-type selector that ignores its item and always returns null.
 */
package com.cyrora.labs.ui.tv

object LanguageItemNullContentType : Function1<Any?, Nothing?> {
    override fun invoke(item: Any?): Nothing? = null
}
