/*
 * Draws one genre filter chip for each lazy-list index. The boxed invoke unboxes its four generic
 * arguments and hands them to the typed invoke. The typed invoke uses the change flags to decide
 * whether to recompose, then looks up the Genre at that index. The chip is selected when the UI
 * state's selected genre id equals the genre's id. Its click handler, a TvSeriesGenreSelect built
 * from the view model and the genre, is remembered in the composer across recompositions.
 */
package com.cyrora.labs.ui.tv;

import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import com.cyrora.labs.data.remote.models.Genre;
import com.cyrora.labs.ui.series.SeriesUiState;
import com.cyrora.labs.ui.series.SeriesViewModel;
import java.util.List;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.Intrinsics;

public final class GenreItemContent implements Function4 {
   /**
    * Read only by position; each element must be a Genre, or the cast in the typed invoke throws
    * ClassCastException.
    */
   private final List items;
   private final SeriesUiState $uiState;
   private final SeriesViewModel $viewModel;

   public GenreItemContent(List items, SeriesUiState $uiState, SeriesViewModel $viewModel) {
      this.items = items;
      this.$uiState = $uiState;
      this.$viewModel = $viewModel;
   }

   @Override
   public Object invoke(Object scope, Object index, Object composer, Object changed) {
      this.invoke((LazyItemScope)scope, ((Number)index).intValue(), (Composer)composer, ((Number)changed).intValue());
      return Unit.INSTANCE;
   }

   public final void invoke(LazyItemScope itemScope, int index, Composer $composer, int $changed) {
      int $dirty = $changed;
      ComposerKt.sourceInformation($composer, "CN(it)178@8834L22:LazyDsl.kt#428nma");
      // The scope is compared here only when the caller sent no flags for it: 4 records changed
      // and 2 records same, and the index uses 32 and 16 the same way.
      if (($changed & 6) == 0) {
         $dirty |= $composer.changed(itemScope) ? 4 : 2;
      }

      if (($changed & 48) == 0) {
         $dirty |= $composer.changed(index) ? 32 : 16;
      }

      // Trace: with changed 0 and both arguments the same, dirty is 0|2|16 = 18, and 18 & 147 =
      // 18, not 146, so the body runs; skipping needs 128 in the incoming flags as well.
      if ($composer.shouldExecute(($dirty & 147) != 146, $dirty & 1)) {
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(802480018, $dirty, -1, "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:178)");
         }

         Object item = this.items.get(index);
         Genre genre = (Genre)item;
         $composer.startReplaceGroup(-324756227);
         String name = genre.getName();
         // areEqual is null-safe, so a null selected id also matches a genre whose id is null.
         boolean isSelected = Intrinsics.areEqual(this.$uiState.getSelectedGenreId(), genre.getId());
         $composer.startReplaceGroup(1513549739);
         // The handler is rebuilt when the view model instance or the genre changes, or on first
         // composition, when the slot holds Empty.
         boolean invalid = $composer.changedInstance(this.$viewModel) | $composer.changed(genre);
         Object cached = $composer.rememberedValue();
         if (invalid || cached == Composer.Companion.getEmpty()) {
            cached = new TvSeriesGenreSelect(this.$viewModel, genre);
            $composer.updateRememberedValue(cached);
         }

         Function0 onClick = (Function0)cached;
         // Closes the group opened just before the remember, while the next end closes the outer
         // group; the starts and ends must stay balanced.
         $composer.endReplaceGroup();
         TvMainScreenKt.TvFilterChip(name, isSelected, onClick, $composer, 0);
         $composer.endReplaceGroup();
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
         }
      } else {
         $composer.skipToGroupEnd();
      }

   }
}
