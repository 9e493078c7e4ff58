/*
 * Maps a list index to the key that the item-based key lambda returns for the item there.
 */
package com.cyrora.labs.ui.tv

internal class TvMoviesLanguageKey(
    private val key: (Any?) -> Any,
    private val items: List<Any?>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}
