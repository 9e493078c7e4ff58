/*
 * Renders the movie at a given index as a card, using an empty title when the title is null.
 */
package com.cyrora.labs.ui.tv

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.cyrora.labs.data.remote.models.Movie
import com.cyrora.labs.ui.details.DetailsViewModel

class MovieItemContent(
    private val items: List<Movie>,
    private val viewModel: DetailsViewModel,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val movie = items[index]
        // The image uses imageThumb first, then image, then empty text.
        TvItemCard(
            title = movie.title ?: "",
            imageUrl = movie.imageThumb ?: movie.image ?: "",
        ) {
            // A click asks the view model to load details for this movie's id.
            viewModel.loadDetails("movie", movie.id)
        }
    }
}
