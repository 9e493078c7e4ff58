/*
 * Renders the leading "All Languages" chip for the series filter. It is selected when no language
 * is chosen, and a tap clears the language by passing null to the view model.
 */
package com.cyrora.labs.ui.tv

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.cyrora.labs.ui.series.SeriesUiState
import com.cyrora.labs.ui.series.SeriesViewModel

internal class TvSeriesAllLanguagesItem(
    private val uiState: SeriesUiState,
    private val viewModel: SeriesViewModel,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        TvFilterChip(
            label = "All Languages",
            selected = uiState.selectedLangId == null,
            onClick = { viewModel.onLanguageSelected(null) },
        )
    }
}
