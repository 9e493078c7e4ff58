/*
 * Draws one poster card for each index of a lazy grid of series and starts paging as the end of
 * the list nears. The boxed invoke unboxes its arguments for the typed invoke. The typed invoke
 * uses the change flags to decide whether to recompose and reads the Series at that index. When
 * the item is one of the last three in the state's series list, and more pages exist with no load
 * running, it launches an effect that calls the view model's loadSeries. It then picks a title and
 * poster with fallbacks and remembers a click handler that navigates to the series details.
 */
package com.cyrora.labs.ui.tv;

import androidx.compose.foundation.lazy.grid.LazyGridItemScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.EffectsKt;
import com.cyrora.labs.data.remote.models.Series;
import com.cyrora.labs.ui.series.SeriesUiState;
import com.cyrora.labs.ui.series.SeriesViewModel;
import java.util.List;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function4;

public final class SeriesGridItemContent implements Function4 {
   /**
    * Indexed directly by the grid index; each element must be a Series.
    */
   private final List items;
   private final SeriesUiState $uiState;
   private final SeriesViewModel $viewModel;
   /**
    * Called with the type string "series" and the series id when a card is clicked.
    */
   private final Function2 $onNavigateToDetails;

   public SeriesGridItemContent(List items, SeriesUiState $uiState, SeriesViewModel $viewModel, Function2 $onNavigateToDetails) {
      this.items = items;
      this.$uiState = $uiState;
      this.$viewModel = $viewModel;
      this.$onNavigateToDetails = $onNavigateToDetails;
   }

   @Override
   public Object invoke(Object scope, Object index, Object composer, Object changed) {
      this.invoke((LazyGridItemScope)scope, ((Number)index).intValue(), (Composer)composer, ((Number)changed).intValue());
      return Unit.INSTANCE;
   }

   public final void invoke(LazyGridItemScope itemScope, int index, Composer $composer, int $changed) {
      int $dirty = $changed;
      ComposerKt.sourceInformation($composer, "CN(it)576@25926L26:LazyGridDsl.kt#7791vq");
      if (($changed & 6) == 0) {
         $dirty |= $composer.changed(itemScope) ? 4 : 2;
      }

      if (($changed & 48) == 0) {
         $dirty |= $composer.changed(index) ? 32 : 16;
      }

      // Both the scope and index bits must report no change, with 128 also sent in, before the
      // composer may skip; for example, dirty 146 gives 146 & 147 = 146.
      if ($composer.shouldExecute(($dirty & 147) != 146, $dirty & 1)) {
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-1942245546, $dirty, -1, "androidx.compose.foundation.lazy.grid.itemsIndexed.<anonymous> (LazyGridDsl.kt:576)");
         }

         Object item = this.items.get(index);
         Series series = (Series)item;
         $composer.startReplaceGroup(-323153217);
         $composer.startReplaceGroup(1513596102);
         // Request the next page once one of the last three items is shown.
         if (index >= this.$uiState.getSeries().size() - 3 && this.$uiState.getHasMore() && !this.$uiState.isLoading()) {
            Unit effectKey = Unit.INSTANCE;
            $composer.startReplaceGroup(1513599986);
            boolean invalid = $composer.changedInstance(this.$viewModel);
            Object cached = $composer.rememberedValue();
            // The effect body is rebuilt only when a different view model instance arrives.
            if (invalid || cached == Composer.Companion.getEmpty()) {
               cached = LoadMoreSeriesEffectKt.loadMoreSeriesEffect(this.$viewModel);
               $composer.updateRememberedValue(cached);
            }

            Function2 effect = (Function2)cached;
            $composer.endReplaceGroup();
            // The key is the constant Unit, so the effect starts once when this branch enters
            // composition; if the condition later fails, the effect leaves composition and its
            // coroutine is cancelled.
            EffectsKt.LaunchedEffect(effectKey, effect, $composer, 6);
         }

         $composer.endReplaceGroup();
         String value = series.getName();
         String title;
         if (value != null) {
            title = value;
         } else {
            title = "";
         }

         // The poster falls back from mainPoster to poster to the empty string; for example, a
         // null mainPoster with poster "p" gives "p".
         value = series.getMainPoster();
         String posterUrl;
         if (value != null) {
            posterUrl = value;
         } else {
            value = series.getPoster();
            if (value != null) {
               posterUrl = value;
            } else {
               posterUrl = "";
            }
         }

         $composer.startReplaceGroup(1513609230);
         // The handler is rebuilt when the navigation callback changes or a different Series
         // instance is at this slot.
         boolean invalid = $composer.changed(this.$onNavigateToDetails) | $composer.changedInstance(series);
         Object cached = $composer.rememberedValue();
         if (invalid || cached == Composer.Companion.getEmpty()) {
            cached = (Function0<Unit>) () -> {
               $onNavigateToDetails.invoke("series", series.getId());
               return Unit.INSTANCE;
            };
            $composer.updateRememberedValue(cached);
         }

         Function0 onClick = (Function0)cached;
         $composer.endReplaceGroup();
         TvMainScreenKt.TvItemCard(title, posterUrl, onClick, $composer, 0);
         $composer.endReplaceGroup();
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
         }
      } else {
         $composer.skipToGroupEnd();
      }

   }
}
