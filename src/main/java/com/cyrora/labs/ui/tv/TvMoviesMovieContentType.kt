/*
 * Returns null for every index, because the let also yields null for non-null items.
 */
package com.cyrora.labs.ui.tv

internal class TvMoviesMovieContentType(
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = items[index]?.let { null }
}
