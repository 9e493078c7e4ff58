/*
 * Renders the movie card at a grid index and sends taps to TvMoviesDetailsClick. The image falls
 * back from thumbnail to full image, then to an empty string. When the index nears the end of the
 * loaded movies, it asks the view model for more through TvMoviesLoadEffect.
 */
package com.cyrora.labs.ui.tv

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect

import com.cyrora.labs.data.remote.models.Movie
import com.cyrora.labs.ui.movies.MoviesUiState
import com.cyrora.labs.ui.movies.MoviesViewModel

internal class TvMoviesMovieItem(
    private val items: List<Any?>,
    private val uiState: MoviesUiState,
    private val viewModel: MoviesViewModel,
    private val onNavigateToDetails: (String, String) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyGridItemScope, index: Int) {
        val movie = items[index] as Movie
        // Request the next page once one of the last three items is shown.
        if (index >= uiState.movies.size - 3 && uiState.hasMore && !uiState.isLoading) {
            // With 20 movies, indices 17 to 19 qualify. Because the effect is keyed on Unit, it
            // launches once each time this branch enters composition.
            LaunchedEffect(Unit, TvMoviesLoadEffect(viewModel))
        }
        TvItemCard(
            title = movie.title ?: "",
            imageUrl = movie.imageThumb ?: movie.image ?: "",
            onClick = TvMoviesDetailsClick(onNavigateToDetails, movie),
        )
    }
}
