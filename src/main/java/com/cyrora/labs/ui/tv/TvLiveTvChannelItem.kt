package com.cyrora.labs.ui.tv

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember

import com.cyrora.labs.data.remote.models.Channel
import com.cyrora.labs.ui.livetv.LiveTvUiState
import com.cyrora.labs.ui.livetv.LiveTvViewModel

class TvLiveTvChannelItem(
    private val items: List<Any>,
    private val uiState: LiveTvUiState,
    private val viewModel: LiveTvViewModel,
    private val onNavigateToDetails: (String, String) -> Unit,
) {
  @Composable
  operator fun invoke(
    scope: LazyGridItemScope,
    index: Int,
  ) {
      // Throws ClassCastException if the list holds anything other than Channel.
      val channel: Channel = items[index] as Channel
      // With 20 channels, indices 17 to 19 trigger paging. With fewer than 3 channels, size minus
      // 3 is negative, so every index qualifies.
      // Request the next page once one of the last three channels is shown
      if (
          index >= uiState.channels.size.minus(3) &&
          uiState.hasMore &&
          !uiState.isLoading
      ) {
        // A constant key means the effect starts when this branch enters composition. It is not
        // restarted by recomposition while the branch stays.
        val loadMore = remember(viewModel) { reloadChannels(viewModel) }
        // Each qualifying item launches its own effect. Paging stops once isLoading or hasMore
        // changes, because the branch leaves composition.
        LaunchedEffect(Unit, loadMore)
      }
      // A missing name or thumbnail becomes an empty string for the card.
      val title: String = channel.name ?: ""
      val imageUrl: String = channel.thumb ?: ""
      // A change in the callback or the channel rebuilds the click lambda.
      val onClick: () -> Unit = remember(onNavigateToDetails, channel) { ChannelClick(onNavigateToDetails, channel) }
      TvItemCard(title, imageUrl, onClick)
  }
}
