package com.cyrora.labs.ui.movies

import kotlinx.coroutines.CoroutineScope

/** Effect body that asks the view model for the next page of movies. */
fun LoadMoreEffect(viewModel: MoviesViewModel): suspend CoroutineScope.() -> Unit = {
    viewModel.loadMovies()
}
