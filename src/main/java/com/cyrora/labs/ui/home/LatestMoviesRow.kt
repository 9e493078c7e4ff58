/*
 * Shows home data's recent movies in a horizontal row under a fixed "Latest Movies" header,
 * locking each card from its access value and the user's premium flag.
 */
package com.cyrora.labs.ui.home

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import com.cyrora.labs.data.remote.models.HomeData
import java.util.Locale

@Composable
internal fun LatestMoviesRow(onNavigateToMovies: () -> Unit, homeData: HomeData, uiState: HomeUiState, onNavigateToDetails: (String, String) -> Unit) {
        SectionHeader(title = "Latest Movies", onSeeAllClick = onNavigateToMovies)
        LazyRow(
            contentPadding = PaddingValues(horizontal = 12.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            items(homeData.recentMovies) { movie ->
                 val isAccessMatch = movie.access?.lowercase(Locale.ROOT) == "free"
                 val checkFree = isAccessMatch || movie.access == null
                 // A movie whose access is "Premium" is locked for a non-premium user; one whose
                 // access is null or "FREE" is locked only when its own isLocked flag is true.
                 val isLocked = movie.isLocked == true || (!checkFree && !uiState.isPremium)
                 MovieCard(movie = movie, isLocked = isLocked, language = movie.language) {
                  onNavigateToDetails("movie", movie.id)
              }
            }
        }
}
