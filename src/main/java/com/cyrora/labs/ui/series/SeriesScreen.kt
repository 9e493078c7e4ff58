/*
 * Feeds SeriesViewModel's uiState into the shared BrowseScreen. Two chip rows change the genre and
 * language through the view model, and the grid draws one SeriesCard for each loaded series.
 * Paging is driven from the grid itself: when the last card is composed, more pages remain and
 * nothing is loading, the screen asks the view model for the next page.
 */
package com.cyrora.labs.ui.series

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.hilt.navigation.compose.hiltViewModel
import com.cyrora.labs.ui.home.SeriesCard
import com.cyrora.labs.ui.home.SeriesDetailsClick
import com.cyrora.labs.ui.movies.BrowseScreen
import com.cyrora.labs.ui.movies.FilterChipRow

/**
 * Series by genre and language in an endless poster grid; paid series are locked as on the movies
 * grid, and a card opens its details.
 */
@Composable
fun SeriesScreen(
    onItemClick: (type: String, id: String) -> Unit,
    onSearchClick: () -> Unit,
    onSubscriptionClick: () -> Unit,
    onProfileClick: () -> Unit,
    viewModel: SeriesViewModel = hiltViewModel()
) {
    // Read on each composition and passed down unchanged. Filters, loading, errors and paging all
    // come from this one snapshot.
    val uiState = viewModel.uiState
    BrowseScreen(
        title = "Series",
        onSearchClick = onSearchClick,
        onSubscriptionClick = onSubscriptionClick,
        onProfileClick = onProfileClick,
        isEmpty = uiState.series.isEmpty(),
        isLoading = uiState.isLoading,
        error = uiState.error,
        onRetry = { viewModel.loadSeries() },
        filters = {
            FilterChipRow(listOf(null to "All Genres") + uiState.genres.map { it.id to it.name }, uiState.selectedGenreId, viewModel::onGenreSelected)
            FilterChipRow(listOf(null to "All Languages") + uiState.languages.map { it.id to it.name }, uiState.selectedLangId, viewModel::onLanguageSelected)
        }
    ) {
        // One grid cell per loaded series. The index is also compared with lastIndex to find the
        // cell that triggers paging.
        items(uiState.series.size) { index ->
            val series = uiState.series[index]
            // Access is compared to "free" ignoring case, so "FREE" is free and "premium" is paid.
            // A null access never counts as paid.
            val isPaid = series.access != null && series.access.lowercase() != "free"
            // Locked when the item says so, or when it is paid and the user is not premium. For
            // example, access "premium" with isPremium false locks the card even when isLocked is
            // null.
            SeriesCard(
                series = series,
                isLocked = series.isLocked == true || (isPaid && !uiState.isPremium),
                modifier = Modifier.fillMaxWidth(),
                language = series.language,
                onClick = SeriesDetailsClick(onItemClick, series)
            )
            // Reaching the last item requests the next page
            if (index == uiState.series.lastIndex && uiState.hasMore && !uiState.isLoading) {
                // Keyed on Unit, so it runs once while this cell stays the last one. The hasMore
                // and isLoading checks keep it from firing again until a new page arrives.
                LaunchedEffect(Unit) { viewModel.loadSeries() }
            }
        }
    }
}
