/*
 * Renders one movie row in a lazy list. It reads the Movie at the index, fills fallback text for
 * missing fields and shows a search result card followed by an 8dp gap.
 */
package com.cyrora.labs.ui.search

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.cyrora.labs.data.remote.models.Movie

class MovieItemContent(private val items: List<Any?>, private val viewModel: SearchViewModel, private val onNavigateToDetails: (String, String) -> Unit) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The item at this index must be a Movie, or the cast throws.
        val movie = items[index] as Movie
        val title = movie.title ?: "Movie"
        // Prefers the thumbnail and uses the full image only when the thumbnail is null.
        val posterUrl = movie.imageThumb ?: movie.image
        // Keeps the first four characters, so "2021-05-14" gives "2021"; a null date uses the
        // fixed fallback.
        val year = movie.releaseDate?.take(4) ?: "2026"
        val subtitle = movie.genres ?: "Movie"
        val language = movie.language

        // Keyed on all three values, so the same click action is reused until one of them changes.
        val onClick = remember(viewModel, onNavigateToDetails, movie) {
            MovieClickAction(viewModel, onNavigateToDetails, movie)
        }

        ModernSearchResultCard(title, posterUrl, "MOVIE", null, year, subtitle, language, onClick)
        Spacer(Modifier.height(8.dp))
    }
}
