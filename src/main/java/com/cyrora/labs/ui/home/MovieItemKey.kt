/*
 * Maps a list index to the key function's result for the movie at that index.
 */
package com.cyrora.labs.ui.home

import com.cyrora.labs.data.remote.models.Movie

internal class MovieItemKey(
    private val key: (Movie) -> Any,
    private val items: List<Movie>
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any = key(items[index])
}
