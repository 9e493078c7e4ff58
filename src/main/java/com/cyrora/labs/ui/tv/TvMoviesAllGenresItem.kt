/*
 * Renders the "All Genres" chip. It shows as selected while no genre is chosen, and clicking it
 * clears the genre filter by passing null.
 */
package com.cyrora.labs.ui.tv

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.cyrora.labs.ui.movies.MoviesUiState
import com.cyrora.labs.ui.movies.MoviesViewModel

internal class TvMoviesAllGenresItem(
    private val uiState: MoviesUiState,
    private val viewModel: MoviesViewModel,
) {
  @Composable
  operator fun invoke(
    scope: LazyItemScope,
  ) {
      val isSelected: Boolean = uiState.selectedGenreId == null
      // Remembered per view model, so recomposition keeps the same click lambda.
      val onClick: () -> Unit = remember(viewModel) { { viewModel.onGenreSelected(null) } }
      TvFilterChip("All Genres", isSelected, onClick)
  }
}
