/*
 * Feeds LiveTvViewModel's state into the shared BrowseScreen frame, using category chips led by an
 * "All Categories" option with a null id and a grid of ChannelItem tiles with a 140dp minimum
 * width. Paging is driven from the grid: composing the last channel asks the view model for the
 * next page through loadChannels, the same call that Retry uses.
 */
package com.cyrora.labs.ui.livetv

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.cyrora.labs.ui.home.ChannelClickAction
import com.cyrora.labs.ui.home.ChannelItem
import com.cyrora.labs.ui.movies.BrowseScreen
import com.cyrora.labs.ui.movies.FilterChipRow

/** Live channels by category in an endless grid; a channel opens its details. */
@Composable
fun LiveTvScreen(
    onItemClick: (type: String, id: String) -> Unit,
    onSearchClick: () -> Unit,
    onSubscriptionClick: () -> Unit,
    onProfileClick: () -> Unit,
    viewModel: LiveTvViewModel = hiltViewModel()
) {
    val uiState = viewModel.uiState
    BrowseScreen(
        title = "Live TV",
        onSearchClick = onSearchClick,
        onSubscriptionClick = onSubscriptionClick,
        onProfileClick = onProfileClick,
        isEmpty = uiState.channels.isEmpty(),
        isLoading = uiState.isLoading,
        error = uiState.error,
        onRetry = { viewModel.loadChannels() },
        cellSize = 140.dp,
        filters = {
            FilterChipRow(listOf(null to "All Categories") + uiState.categories.map { it.id to it.categoryName }, uiState.selectedCategoryId, viewModel::onCategorySelected)
        }
    ) {
        // Items are added by count rather than by list so the index is available to tell when the
        // last channel is being composed.
        items(uiState.channels.size) { index ->
            val channel = uiState.channels[index]
            ChannelItem(channel, onClick = ChannelClickAction(onItemClick, channel))
            // Reaching the last channel requests the next page
            if (index == uiState.channels.lastIndex && uiState.hasMore && !uiState.isLoading) {
                // The effect runs once while this last cell stays last; after a page is appended,
                // lastIndex moves and the new last cell starts a fresh request, while isLoading or
                // a false hasMore block any duplicate.
                LaunchedEffect(Unit) { viewModel.loadChannels() }
            }
        }
    }
}
