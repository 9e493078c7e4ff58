/*
 * Renders the genre chip at an index of a lazy row. It is selected when its id equals the movies
 * state's selected genre id, and taps go to TvMoviesGenreSelection.
 */
package com.cyrora.labs.ui.tv

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.cyrora.labs.data.remote.models.Genre
import com.cyrora.labs.ui.movies.MoviesUiState
import com.cyrora.labs.ui.movies.MoviesViewModel

internal class TvMoviesGenreItem(
    private val items: List<Any?>,
    private val uiState: MoviesUiState,
    private val viewModel: MoviesViewModel,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The cast throws if the entry at this index is not a Genre.
        val genre = items[index] as Genre
        TvFilterChip(
            label = genre.name,
            selected = uiState.selectedGenreId == genre.id,
            onClick = TvMoviesGenreSelection(viewModel, genre),
        )
    }
}
