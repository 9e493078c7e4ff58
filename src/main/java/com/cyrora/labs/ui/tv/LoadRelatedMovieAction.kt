/*
 * Click callback that asks the details view model to load a related movie by id.
 */
package com.cyrora.labs.ui.tv

import com.cyrora.labs.data.remote.models.Movie
import com.cyrora.labs.ui.details.DetailsViewModel

internal class LoadRelatedMovieAction(private val viewModel: DetailsViewModel, private val relMovie: Movie) : () -> Unit {
    override fun invoke() {
        viewModel.loadDetails("movie", relMovie.id)
    }
}
