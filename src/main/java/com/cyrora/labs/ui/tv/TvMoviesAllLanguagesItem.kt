/*
 * Renders the "All Languages" chip. It is selected while no language is chosen, and clicking it
 * clears the language filter by passing null.
 */
package com.cyrora.labs.ui.tv

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.cyrora.labs.ui.movies.MoviesUiState
import com.cyrora.labs.ui.movies.MoviesViewModel

internal class TvMoviesAllLanguagesItem(
    private val uiState: MoviesUiState,
    private val viewModel: MoviesViewModel,
) {
  @Composable
  operator fun invoke(
    scope: LazyItemScope,
  ) {
      val isSelected: Boolean = uiState.selectedLangId == null
      // Remembered per view model, so recomposition reuses one click lambda.
      val onClick: () -> Unit = remember(viewModel) { { viewModel.onLanguageSelected(null) } }
      TvFilterChip("All Languages", isSelected, onClick)
  }
}
