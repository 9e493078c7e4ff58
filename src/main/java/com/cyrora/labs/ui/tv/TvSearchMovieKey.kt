/*
 * Maps a grid index to the stable key for items[index] via key.
 */
package com.cyrora.labs.ui.tv

internal class TvSearchMovieKey(
    private val key: (Any?) -> Any,
    private val items: List<Any?>
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
