/*
 * Maps a list index to the content type that the item-based lambda assigns to the item there.
 */
package com.cyrora.labs.ui.tv

internal class TvMoviesGenreContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
