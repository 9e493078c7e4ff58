/*
 * Draws one language filter chip for each lazy-list index, following the same steps as the genre
 * chips. The boxed invoke unboxes its arguments and calls the typed invoke. The typed invoke
 * checks the scope and index flags to decide whether to run, then takes the Language at that
 * index. The chip is selected when the state's selected language id equals the language's id. A
 * click calls the view model's onLanguageSelected with that id, through a lambda kept in a
 * remembered slot.
 */
package com.cyrora.labs.ui.tv;

import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import com.cyrora.labs.data.remote.models.Language;
import com.cyrora.labs.ui.series.SeriesUiState;
import com.cyrora.labs.ui.series.SeriesViewModel;
import java.util.List;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.Intrinsics;

public final class LanguageItemContent implements Function4 {
   /**
    * Each element must be a Language; any other type fails the cast in the typed invoke.
    */
   private final List items;
   private final SeriesUiState $uiState;
   private final SeriesViewModel $viewModel;

   public LanguageItemContent(List items, SeriesUiState $uiState, SeriesViewModel $viewModel) {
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
      // These bits are set only for arguments whose state the caller left unknown: 4 or 32 mean
      // changed, 2 or 16 mean unchanged.
      if (($changed & 6) == 0) {
         $dirty |= $composer.changed(itemScope) ? 4 : 2;
      }

      if (($changed & 48) == 0) {
         $dirty |= $composer.changed(index) ? 32 : 16;
      }

      // With no incoming flags and both arguments unchanged, dirty is 18, and 18 & 147 is not 146,
      // so the chip is still drawn rather than skipped.
      if ($composer.shouldExecute(($dirty & 147) != 146, $dirty & 1)) {
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(802480018, $dirty, -1, "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:178)");
         }

         Object item = this.items.get(index);
         Language lang = (Language)item;
         $composer.startReplaceGroup(-323958690);
         String name = lang.getName();
         // Two null ids compare equal here, so a null selection highlights a language with a null
         // id.
         boolean isSelected = Intrinsics.areEqual(this.$uiState.getSelectedLangId(), lang.getId());
         $composer.startReplaceGroup(1513575373);
         // The click lambda is replaced only when the view model instance or the language changes;
         // otherwise the cached one from an earlier pass is reused.
         boolean invalid = $composer.changedInstance(this.$viewModel) | $composer.changed(lang);
         Object cached = $composer.rememberedValue();
         if (invalid || cached == Composer.Companion.getEmpty()) {
            cached = (Function0<Unit>) () -> {
               // The id is read from lang when the chip is clicked, not when the lambda is built.
               $viewModel.onLanguageSelected(lang.getId());
               return Unit.INSTANCE;
            };
            $composer.updateRememberedValue(cached);
         }

         Function0 onClick = (Function0)cached;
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
