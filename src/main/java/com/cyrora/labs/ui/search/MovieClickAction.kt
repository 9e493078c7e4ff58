package com.cyrora.labs.ui.search

import com.cyrora.labs.data.remote.models.Movie

/** Records the current query as a result click, then opens the movie details. */
internal class MovieClickAction(private val viewModel: SearchViewModel, private val onNavigateToDetails: (String, String) -> Unit, private val movie: Movie) : () -> Unit {
    override fun invoke() {
        viewModel.onResultClick(viewModel.query)
        onNavigateToDetails("movie", movie.id)
    }
}
