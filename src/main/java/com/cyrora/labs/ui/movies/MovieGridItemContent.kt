/*
 * Draws one movie cell of a lazy grid: it picks the movie by index, decides whether the card is
 * shown locked, and draws a MovieCard with a remembered click handler. When the cell is the last
 * entry of uiState.movies while more pages exist and none is loading, it starts an effect built by
 * TvMoviesLoadEffect from the view model.
 */
package com.cyrora.labs.ui.movies

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.cyrora.labs.data.remote.models.Movie
import com.cyrora.labs.ui.home.MovieCard
import com.cyrora.labs.ui.home.MovieDetailsClick
import com.cyrora.labs.ui.tv.TvMoviesLoadEffect

class MovieGridItemContent(
    private val items: List<Movie>,
    private val uiState: MoviesUiState,
    private val onNavigateToDetails: (String, String) -> Unit,
    private val viewModel: MoviesViewModel
) {
    @Composable
    operator fun invoke(scope: LazyGridItemScope, index: Int) {
        // index must lie within items, or this throws.
        val movie = items[index]
        // Access that is null or "free" in any letter case, such as "FREE", counts as unpaid;
        // "premium" counts as paid.
        val isPaid = (movie.access?.lowercase() != "free" && movie.access != null)
        // A null isLocked counts as unlocked, so only a paid movie for a non-premium user, or an
        // explicit lock, shows the card locked.
        val isPremiumContent = movie.isLocked == true || (isPaid && !uiState.isPremium)
        // The click handler is remembered with the callback and movie as keys, so recomposition
        // reuses it until either changes.
        MovieCard(
            movie = movie,
            isLocked = isPremiumContent,
            modifier = Modifier.fillMaxWidth(),
            language = movie.language,
            onClick = remember(onNavigateToDetails, movie) { MovieDetailsClick(onNavigateToDetails, movie) }
        )
        // Reaching the last item requests the next page
        if (index == uiState.movies.lastIndex && uiState.hasMore && !uiState.isLoading) {
            // Keyed on Unit, the effect runs once while this branch stays in composition, and runs
            // again only after the branch leaves and re-enters.
            LaunchedEffect(Unit, block = remember(viewModel) { TvMoviesLoadEffect(viewModel) })
        }
    }
}
