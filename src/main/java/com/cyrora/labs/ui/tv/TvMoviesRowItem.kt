/*
 * Renders a titled horizontal row of movie cards: a "Latest Movies" header, then a lazy row with
 * one card per movie, where clicking a card passes the type tag "movie" and that movie's id to the
 * navigation callback.
 */
package com.cyrora.labs.ui.tv

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import com.cyrora.labs.data.remote.models.Movie

class TvMoviesRowItem(private val movies: List<Movie>, private val onNavigateToDetails: (String, String) -> Unit) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope) {
        TvContentRowHeader(title = "Latest Movies")
        LazyRow(
            contentPadding = PaddingValues(vertical = 4.dp),
            horizontalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            items(movies.size) { index ->
                val movie = movies[index]
                // A missing title shows as empty text; the image prefers the thumbnail, then the
                // full image, then an empty URL.
                TvItemCard(
                    title = movie.title ?: "",
                    imageUrl = movie.imageThumb ?: movie.image ?: "",
                    onClick = { onNavigateToDetails("movie", movie.id) }
                )
            }
        }
    }
}
