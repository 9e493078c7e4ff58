/*
 * Renders the language chip at an index of a lazy row. It is selected when its id equals the
 * movies state's selected language id, and taps go to TvMoviesLanguageSelection.
 */
package com.cyrora.labs.ui.tv

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.cyrora.labs.data.remote.models.Language
import com.cyrora.labs.ui.movies.MoviesUiState
import com.cyrora.labs.ui.movies.MoviesViewModel

internal class TvMoviesLanguageItem(
    private val items: List<Any?>,
    private val uiState: MoviesUiState,
    private val viewModel: MoviesViewModel,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The cast throws if the entry at this index is not a Language.
        val language = items[index] as Language
        TvFilterChip(
            label = language.name,
            selected = uiState.selectedLangId == language.id,
            onClick = TvMoviesLanguageSelection(viewModel, language),
        )
    }
}
