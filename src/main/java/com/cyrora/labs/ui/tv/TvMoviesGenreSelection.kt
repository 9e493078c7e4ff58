/*
 * Click handler that passes the captured genre's id to the movies view model as the new selection.
 */
package com.cyrora.labs.ui.tv

import com.cyrora.labs.data.remote.models.Genre
import com.cyrora.labs.ui.movies.MoviesViewModel

internal class TvMoviesGenreSelection(private val viewModel: MoviesViewModel, private val genre: Genre) : Function0<Unit> {
  public override fun invoke() {
    viewModel.onGenreSelected(genre.id)
  }
}
