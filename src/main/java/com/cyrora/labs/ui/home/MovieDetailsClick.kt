/*
 * Click handler that calls onNavigateToDetails with the kind "movie" and this movie's id.
 */
package com.cyrora.labs.ui.home

import com.cyrora.labs.data.remote.models.Movie

internal class MovieDetailsClick(
    val onNavigateToDetails: (String, String) -> Unit,
    val movie: Movie
) : Function0<Unit> {
    override fun invoke() = onNavigateToDetails("movie", movie.id)
}
