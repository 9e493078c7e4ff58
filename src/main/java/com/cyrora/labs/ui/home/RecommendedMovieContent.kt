package com.cyrora.labs.ui.home

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.cyrora.labs.data.remote.models.Movie
import java.util.Locale

/** One card in the "Recommended Movies" row. */
@Composable
internal fun RecommendedMovieItem(
    movie: Movie,
    uiState: HomeUiState,
    onNavigateToDetails: (String, String) -> Unit
) {
    // Anything with an access level other than "free" needs a premium account
    val isPaid = movie.access?.lowercase(Locale.ROOT) != "free" && movie.access != null
    // An explicit lock always wins, even for premium users. Otherwise paid items lock only for
    // non-premium users. A null access level counts as free, and so does "FREE" in any case.
    val isLocked = movie.isLocked == true || (isPaid && !uiState.isPremium)
    // Keeps one click object across recompositions until the callback or the movie changes.
    val onClick = remember(onNavigateToDetails, movie) {
        MovieDetailsClick(onNavigateToDetails, movie)
    }
    MovieCard(
        movie = movie,
        isLocked = isLocked,
        language = movie.language,
        onClick = onClick
    )
}
