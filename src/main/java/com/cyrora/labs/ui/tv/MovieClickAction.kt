/*
 * Reports a clicked movie's title to the view model, then opens its details as type "movie" by id.
 */
package com.cyrora.labs.ui.tv

import com.cyrora.labs.data.remote.models.Movie
import com.cyrora.labs.ui.search.SearchViewModel

/** Click action for movie card selection. */
internal class MovieClickAction(
    private val viewModel: SearchViewModel,
    private val movie: Movie,
    private val onNavigateToDetails: (String, String) -> Unit,
) : () -> Unit {
    override fun invoke() {
        // A null title is reported as an empty string.
        viewModel.onResultClick(movie.title ?: "")
        onNavigateToDetails("movie", movie.id)
    }
}
