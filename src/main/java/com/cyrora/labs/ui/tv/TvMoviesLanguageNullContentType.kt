/*
 * Content-type lambda that ignores its item and always returns null.
 */
package com.cyrora.labs.ui.tv

internal object TvMoviesLanguageNullContentType : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
