/*
 * Key function that returns null for every item, ignoring its argument.
 */
package com.cyrora.labs.ui.tv

internal object TvSearchDefaultKey : (Any?) -> Nothing? { override fun invoke(item: Any?): Nothing? = null }
