/*
 * Turns a per-movie content-type function into an index lookup over items; an index outside the
 * list throws.
 */
package com.cyrora.labs.ui.home

import com.cyrora.labs.data.remote.models.Movie

internal class MovieContentType(
    private val contentType: (Movie) -> Any?,
    private val items: List<Movie>
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
