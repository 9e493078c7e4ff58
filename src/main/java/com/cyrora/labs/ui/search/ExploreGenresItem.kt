/*
 * Shows a bold "Explore by Genre" heading above a horizontally scrolling row of rounded genre
 * chips, one per entry of POPULAR_GENRES, each wired to a GenreSearchClick built from the view
 * model and that genre.
 */
package com.cyrora.labs.ui.search

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
internal fun ExploreGenresItem(viewModel: SearchViewModel) {
    Text(
        text = "Explore by Genre",
        modifier = Modifier.padding(start = 0.dp, top = 10.dp, end = 0.dp, bottom = 12.dp),
        color = MaterialTheme.colorScheme.onBackground,
        fontSize = 16.sp,
        fontWeight = FontWeight.Bold
    )

    LazyRow(
        modifier = Modifier.padding(bottom = 18.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // Iterates by index over POPULAR_GENRES, so chips appear in list order, and an empty list
        // yields a row with no chips.
        items(POPULAR_GENRES.size) { index ->
            val genre = POPULAR_GENRES[index]
            // The click handler is remembered per viewModel and genre pair, so recomposition hands
            // the Surface the same callback object until either key changes.
            Surface(
                onClick = remember(viewModel, genre) { GenreSearchClick(viewModel, genre) },
                shape = RoundedCornerShape(20.dp),
                color = Color(0xFF1F2024),
                border = BorderStroke(0.5.dp, Color.White.copy(alpha = 0.12f))
            ) {
                GenreTagLabel(genre)
            }
        }
    }
}
