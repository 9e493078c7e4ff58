/*
 * Key function that ignores its argument and returns null for every item.
 */
package com.cyrora.labs.ui.tv

internal object TvSearchNullKey : (Any) -> Any? {
    override fun invoke(item: Any): Any? = null
}
