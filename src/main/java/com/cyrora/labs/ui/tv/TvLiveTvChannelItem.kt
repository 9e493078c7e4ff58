package com.cyrora.labs.ui.tv

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

import com.cyrora.labs.data.remote.models.Channel
import com.cyrora.labs.ui.livetv.LiveTvUiState
import com.cyrora.labs.ui.livetv.LiveTvViewModel

import kotlinx.coroutines.CoroutineScope

class TvLiveTvChannelItem(
    private val items: List<Any>,
    private val uiState: LiveTvUiState,
    private val viewModel: LiveTvViewModel,
    private val onNavigateToDetails: (String, String) -> Unit,
) : Function4<LazyGridItemScope, Int, Composer, Int, Unit> {
  public override fun invoke(
    scope: LazyGridItemScope,
    index: Int,
    composer: Composer,
    changed: Int,
  ) {
    sourceInformation(composer, "CN(it)576@25926L26:LazyGridDsl.kt#7791vq")
    var dirty: Int = changed
    if (changed and 0x6 == 0) {
      dirty = dirty or (if (composer.changed(scope)) 4 else 2)
    }
    if (changed and 0x30 == 0) {
      dirty = dirty or (if (composer.changed(index)) 32 else 16)
    }
    if (composer.shouldExecute((dirty and 0x93) != 146, dirty and 1)) {
      if (isTraceInProgress()) {
        traceEventStart(-1942245546, dirty, -1,
            "androidx.compose.foundation.lazy.grid.itemsIndexed.<anonymous> (LazyGridDsl.kt:576)")
      }
      // Throws ClassCastException if the list holds anything other than Channel.
      val channel: Channel = items[index] as Channel
      composer.startReplaceGroup(47597212)
      // With 20 channels, indices 17 to 19 trigger paging. With fewer than 3 channels, size minus
      // 3 is negative, so every index qualifies.
      composer.startReplaceGroup(1248461139)
      // Request the next page once one of the last three channels is shown
      if (
          index >= uiState.channels.size.minus(3) &&
          uiState.hasMore &&
          !uiState.isLoading
      ) {
        // A constant key means the effect starts when this branch enters composition. It is not
        // restarted by recomposition while the branch stays.
        val loadMoreTrigger: Unit = Unit
        composer.startReplaceGroup(1248465085)
        val invalid: Boolean = composer.changedInstance(viewModel)
        var result: Any? = composer.rememberedValue()
        if (invalid || result === Composer.Empty) {
          result = TvLiveTvLoadMore(viewModel)
          composer.updateRememberedValue(result)
        }
        @Suppress("UNCHECKED_CAST")
        val loadMore: suspend CoroutineScope.() -> Unit = result as suspend CoroutineScope.() -> Unit
        composer.endReplaceGroup()
        // Each qualifying item launches its own effect. Paging stops once isLoading or hasMore
        // changes, because the branch leaves composition.
        LaunchedEffect(loadMoreTrigger, loadMore, composer, 6)
      }
      composer.endReplaceGroup()
      // A missing name or thumbnail becomes an empty string for the card.
      val title: String = channel.name ?: ""
      val imageUrl: String = channel.thumb ?: ""
      composer.startReplaceGroup(1248473947)
      // The callback is compared by equality and the channel by instance; a change in either
      // rebuilds the click lambda.
      val invalid: Boolean =
          composer.changed(onNavigateToDetails) or composer.changedInstance(channel)
      var remembered: Any? = composer.rememberedValue()
      if (invalid || remembered === Composer.Empty) {
        remembered = TvLiveTvChannelDetailsClick(onNavigateToDetails, channel)
        composer.updateRememberedValue(remembered)
      }
      @Suppress("UNCHECKED_CAST")
      val onClick: () -> Unit = remembered as () -> Unit
      composer.endReplaceGroup()
      TvItemCard(title, imageUrl, onClick, composer, 0)
      composer.endReplaceGroup()
      if (isTraceInProgress()) {
        traceEventEnd()
      }
    } else {
      composer.skipToGroupEnd()
    }
  }
}
