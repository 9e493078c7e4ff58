package com.cyrora.labs.ui.tv

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

import com.cyrora.labs.ui.movies.MoviesUiState
import com.cyrora.labs.ui.movies.MoviesViewModel

internal class TvMoviesAllLanguagesItem(
    private val uiState: MoviesUiState,
    private val viewModel: MoviesViewModel,
) : Function3<LazyItemScope, Composer, Int, Unit> {
  public override fun invoke(
    scope: LazyItemScope,
    composer: Composer,
    changed: Int,
  ) {
    // Skips only when the 0x11 bits read 16, meaning the scope is unchanged, and the composer
    // allows skipping.
    if (changed and 0x11 != 16 || !(composer.skipping)) {
      if (isTraceInProgress()) {
        traceEventStart(-1762673263, changed, -1,
            "com.cyrora.labs.ui.tv.TvMoviesBrowseContent.<anonymous>.<anonymous>.<anonymous>.<anonymous> (TvMainScreen.kt:996)")
      }
      // A null language id means no language filter, so this chip shows as selected.
      val isSelected: Boolean = uiState.selectedLangId == null
      composer.startReplaceGroup(1033705118)
      val invalid: Boolean = composer.changedInstance(viewModel)
      var remembered: Any? = composer.rememberedValue()
      if (invalid || remembered === Composer.Empty) {
        // Passing null to onLanguageSelected clears the language filter.
        remembered = { viewModel.onLanguageSelected(null) }
        composer.updateRememberedValue(remembered)
      }
      @Suppress("UNCHECKED_CAST")
      val onClick: () -> Unit = remembered as () -> Unit
      composer.endReplaceGroup()
      TvFilterChip("All Languages", isSelected, onClick, composer, 6)
      if (isTraceInProgress()) {
        traceEventEnd()
      }
    } else {
      composer.skipToGroupEnd()
    }
  }
}
