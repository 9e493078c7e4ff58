/*
 * Draws the home screen's recommended-movies block: a header whose action opens the full movie
 * list, then a horizontal row with one RecommendedMovieItem per entry of homeData.movies, each
 * given the shared uiState and the details callback.
 */
package com.cyrora.labs.ui.home

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import com.cyrora.labs.data.remote.models.HomeData

@Composable
internal fun RecommendedMoviesSection(
    homeData: HomeData,
    uiState: HomeUiState,
    onNavigateToMovies: () -> Unit,
    onNavigateToDetails: (String, String) -> Unit
) {
    SectionHeader("Recommended Movies", onNavigateToMovies)
    LazyRow(
        contentPadding = PaddingValues(horizontal = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        val movies = homeData.movies
        // MovieNoContentType returns null for every movie, so each card in the row reports the
        // same content type.
        items(
            count = movies.size,
            contentType = MovieContentType(MovieNoContentType, movies)
        ) { index ->
            RecommendedMovieItem(movies[index], uiState, onNavigateToDetails)
        }
    }
}
