/*
 * Shows the watchlist from WatchlistViewModel as a three-column poster grid inside a Scaffold,
 * whose top bar uses the shared title and back icon from WatchlistScreenSingletons. On each
 * composition the screen reads viewModel.watchlistItems and viewModel.isLoading and picks one of
 * three states: a spinner, an empty message, or the grid. Tapping a card reduces the item's
 * postType to "movie" or "series" and passes that, with postId, to onItemClick. The delete button
 * on each poster calls removeFromWatchlist with postId and postType.
 */
package com.cyrora.labs.ui.watchlist

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import coil.compose.AsyncImage

/** The user's watchlist as a poster grid; a card opens its details, the small icon removes it. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun WatchlistScreen(
    onBack: () -> Unit,
    onItemClick: (type: String, id: String) -> Unit,
    viewModel: WatchlistViewModel = hiltViewModel()
) {
    // The top bar's title and icon come from shared singletons, so only the onBack click handler
    // changes between recompositions.
    Scaffold(
        topBar = {
            TopAppBar(
                title = WatchlistScreenSingletons.titleText,
                navigationIcon = { IconButton(onClick = onBack, content = WatchlistScreenSingletons.backIcon) }
            )
        },
        containerColor = MaterialTheme.colorScheme.background
    ) { padding ->
        val items = viewModel.watchlistItems
        // Branch order matters here. The spinner shows only while loading with nothing to show, so
        // a reload over existing items keeps the grid on screen. For example, isLoading true with
        // 4 items shows the grid, and isLoading false with 0 items shows the empty message.
        when {
            viewModel.isLoading && items.isEmpty() -> Box(Modifier.fillMaxSize().padding(padding), contentAlignment = Alignment.Center) {
                CircularProgressIndicator(color = Color.Red)
            }
            // This branch is reached only when the list is empty and isLoading is false.
            items.isEmpty() -> Box(Modifier.fillMaxSize().padding(padding), contentAlignment = Alignment.Center) {
                Text("Your watchlist is empty", color = Color.Gray)
            }
            else -> LazyVerticalGrid(
                columns = GridCells.Fixed(3),
                modifier = Modifier.fillMaxSize().padding(padding),
                contentPadding = PaddingValues(12.dp),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                // Keys in a lazy grid must be unique. Joining postType and postId keeps a movie
                // and a series with the same id apart, as "movie-12" and "series-12".
                items(items, key = { "${it.postType}-${it.postId}" }) { item ->
                    val type = if (item.postType.contains("movie", ignoreCase = true)) "movie" else "series"
                    // Any postType that contains "movie" in any case, such as "Movies", maps to
                    // "movie". Every other value maps to "series".
                    Column(Modifier.clickable { onItemClick(type, item.postId) }) {
                        // The Box stacks the remove button over the top-end corner of the poster.
                        Box {
                            // The image falls back from image to imageThumb to seriesMainPoster.
                            // The 2:3 aspect ratio and the surfaceVariant background keep every
                            // cell the same shape while an image loads or when it is missing.
                            AsyncImage(
                                model = item.image ?: item.imageThumb ?: item.seriesMainPoster,
                                contentDescription = item.title,
                                contentScale = ContentScale.Crop,
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .aspectRatio(2f / 3f)
                                    .clip(RoundedCornerShape(8.dp))
                                    .background(MaterialTheme.colorScheme.surfaceVariant)
                            )
                            // The button handles its own tap, so removing an item does not also
                            // fire the card's click that opens details.
                            IconButton(
                                onClick = { viewModel.removeFromWatchlist(item.postId, item.postType) },
                                modifier = Modifier
                                    .align(Alignment.TopEnd)
                                    .padding(4.dp)
                                    .size(26.dp)
                                    .background(Color.Black.copy(alpha = 0.6f), CircleShape),
                                content = WatchlistScreenSingletons.removeIcon
                            )
                        }
                        // A null title shows as an empty line. One line with an ellipsis keeps the
                        // captions under the posters the same height.
                        Text(
                            item.title ?: "",
                            color = MaterialTheme.colorScheme.onBackground,
                            fontSize = 12.sp,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                            modifier = Modifier.padding(top = 4.dp)
                        )
                    }
                }
            }
        }
    }
}
