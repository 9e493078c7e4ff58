/*
 * Feeds the movie state from the view model into BrowseScreen: the title, the empty, loading and
 * error flags, a retry that calls loadMovies, and two chip rows for genre and language. Each chip
 * list starts with a null entry, so "All" means no filter. Grid cells are built one per movie
 * index.
 */
package com.cyrora.labs.ui.movies

import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel

/** Movies by genre and language in an endless poster grid; a card opens its details. */
@Composable
fun MoviesScreen(
    onItemClick: (type: String, id: String) -> Unit,
    onSearchClick: () -> Unit,
    onSubscriptionClick: () -> Unit,
    onProfileClick: () -> Unit,
    viewModel: MoviesViewModel = hiltViewModel()
) {
    // Read once per composition; the flags, chip rows and grid below all use this one value.
    val uiState = viewModel.uiState
    BrowseScreen(
        title = "Movies",
        onSearchClick = onSearchClick,
        onSubscriptionClick = onSubscriptionClick,
        onProfileClick = onProfileClick,
        isEmpty = uiState.movies.isEmpty(),
        isLoading = uiState.isLoading,
        error = uiState.error,
        onRetry = { viewModel.loadMovies() },
        filters = {
            FilterChipRow(listOf(null to "All Genres") + uiState.genres.map { it.id to it.name }, uiState.selectedGenreId, viewModel::onGenreSelected)
            FilterChipRow(listOf(null to "All Languages") + uiState.languages.map { it.id to it.name }, uiState.selectedLangId, viewModel::onLanguageSelected)
        }
    ) {
        // MovieGridItemContent returns a cell lambda that is called at once with this scope and
        // the index.
        items(uiState.movies.size) { index ->
            MovieGridItemContent(uiState.movies, uiState, onItemClick, viewModel)(this, index)
        }
    }
}
