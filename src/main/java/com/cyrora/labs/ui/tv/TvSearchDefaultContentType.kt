/*
 * Function object that ignores its argument and returns null for every item.
 */
package com.cyrora.labs.ui.tv

internal object TvSearchDefaultContentType : (Any?) -> Nothing? { override fun invoke(item: Any?): Nothing? = null }
