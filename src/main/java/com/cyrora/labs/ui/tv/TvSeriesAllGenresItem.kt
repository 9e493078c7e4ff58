/*
 * Renders the leading "All Genres" chip for the series filter. It is selected when no genre is
 * chosen, and a tap clears the genre by passing null to the view model.
 */
package com.cyrora.labs.ui.tv

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.cyrora.labs.ui.series.SeriesUiState
import com.cyrora.labs.ui.series.SeriesViewModel

internal class TvSeriesAllGenresItem(
    private val uiState: SeriesUiState,
    private val viewModel: SeriesViewModel,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        TvFilterChip(
            label = "All Genres",
            selected = uiState.selectedGenreId == null,
            onClick = { viewModel.onGenreSelected(null) },
        )
    }
}
