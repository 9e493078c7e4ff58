/*
 * Suspend effect body that asks the view model to load movies. It ignores the coroutine scope it
 * receives.
 */
package com.cyrora.labs.ui.tv

import com.cyrora.labs.ui.movies.MoviesViewModel

import kotlinx.coroutines.CoroutineScope

internal class TvMoviesLoadEffect(private val viewModel: MoviesViewModel) : suspend (CoroutineScope) -> Unit {
  public override suspend fun invoke(scope: CoroutineScope) {
    viewModel.loadMovies()
  }
}
