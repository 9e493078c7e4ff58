/*
 * Renders one movie search result as a TvSearchItemCard for a lazy grid cell. It looks up the
 * movie by index in items and passes the view model and navigation callback into a
 * MovieClickAction used as the card's click handler.
 */
package com.cyrora.labs.ui.tv

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.cyrora.labs.data.remote.models.Movie
import com.cyrora.labs.ui.search.SearchViewModel

internal class TvSearchMovieItem(
    private val items: List<Movie>,
    private val viewModel: SearchViewModel,
    private val onNavigateToDetails: (String, String) -> Unit
) {
    @Composable
    operator fun invoke(scope: LazyGridItemScope, index: Int) {
        val movie = items[index]
        // A null title shows "Movie", and an empty image URL is passed only when both image fields
        // are null.
        TvSearchItemCard(
            title = movie.title ?: "Movie",
            // Prefer the thumbnail, fall back to the full image
            imageUrl = movie.imageThumb ?: movie.image ?: "",
            type = "MOVIE",
            lang = movie.language,
            onClick = remember(viewModel, movie, onNavigateToDetails) {
                // remember rebuilds this action only when the view model, movie or callback
                // changes, so recompositions reuse the same click object.
                MovieClickAction(viewModel, movie, onNavigateToDetails)
            }
        )
    }
}
