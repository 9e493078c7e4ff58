/*
 * Maps a list index to the key lambda's result for that index and the item stored there.
 */
package com.cyrora.labs.ui.tv

internal class TvMoviesMovieKey(
    private val key: (Int, Any?) -> Any,
    private val items: List<Any?>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(index, items[index])
    }
}
