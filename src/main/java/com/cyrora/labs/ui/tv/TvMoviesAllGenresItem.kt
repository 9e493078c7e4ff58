package com.cyrora.labs.ui.tv

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

import com.cyrora.labs.ui.movies.MoviesUiState
import com.cyrora.labs.ui.movies.MoviesViewModel

internal class TvMoviesAllGenresItem(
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
        traceEventStart(1650969466, changed, -1,
            "com.cyrora.labs.ui.tv.TvMoviesBrowseContent.<anonymous>.<anonymous>.<anonymous>.<anonymous> (TvMainScreen.kt:976)")
      }
      // A null genre id means no genre filter, so this chip shows as selected.
      val isSelected: Boolean = uiState.selectedGenreId == null
      composer.startReplaceGroup(1033679547)
      val invalid: Boolean = composer.changedInstance(viewModel)
      var remembered: Any? = composer.rememberedValue()
      if (invalid || remembered === Composer.Empty) {
        // Passing null to onGenreSelected clears the genre filter.
        remembered = { viewModel.onGenreSelected(null) }
        composer.updateRememberedValue(remembered)
      }
      @Suppress("UNCHECKED_CAST")
      val onClick: () -> Unit = remembered as () -> Unit
      composer.endReplaceGroup()
      TvFilterChip("All Genres", isSelected, onClick, composer, 6)
      if (isTraceInProgress()) {
        traceEventEnd()
      }
    } else {
      composer.skipToGroupEnd()
    }
  }
}
