/*
 * Binds SportsViewModel's uiState to the shared BrowseScreen and adds a Back action. Two chip rows
 * filter by category and by access through the view model. Each grid cell is handed to
 * SportsGridItemContent, together with the list, the state and the view model.
 */
package com.cyrora.labs.ui.sports

import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import com.cyrora.labs.ui.movies.BrowseScreen
import com.cyrora.labs.ui.movies.FilterChipRow

/** Sports videos by category and access (All, Free, Paid) in an endless grid, with Back. */
@Composable
fun SportsScreen(
    onItemClick: (type: String, id: String) -> Unit,
    onSearchClick: () -> Unit,
    onSubscriptionClick: () -> Unit,
    onProfileClick: () -> Unit,
    onBack: () -> Unit,
    viewModel: SportsViewModel = hiltViewModel()
) {
    val uiState = viewModel.uiState
    // In the access row below, each chip uses the same string as key and label, and a null
    // selectedAccess is shown as the "All" chip.
    BrowseScreen(
        title = "Sports",
        onSearchClick = onSearchClick,
        onSubscriptionClick = onSubscriptionClick,
        onProfileClick = onProfileClick,
        isEmpty = uiState.sports.isEmpty(),
        isLoading = uiState.isLoading,
        error = uiState.error,
        onRetry = { viewModel.loadSports() },
        onBack = onBack,
        filters = {
            FilterChipRow(listOf(null to "All Categories") + uiState.categories.map { it.id to it.categoryName }, uiState.selectedCatId, viewModel::onCategorySelected)
            FilterChipRow(listOf("All", "Free", "Paid").map { it to it }, uiState.selectedAccess ?: "All", viewModel::onAccessSelected)
        }
    ) {
        // Each cell builds a SportsGridItemContent and invokes it right away with the grid scope
        // and the index.
        items(uiState.sports.size) { index ->
            SportsGridItemContent(uiState.sports, uiState, onItemClick, viewModel)(this, index)
        }
    }
}
