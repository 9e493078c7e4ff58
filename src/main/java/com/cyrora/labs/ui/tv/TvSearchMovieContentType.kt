/*
 * Maps a grid index to its item's content type via contentType(items[index]).
 */
package com.cyrora.labs.ui.tv

internal class TvSearchMovieContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
