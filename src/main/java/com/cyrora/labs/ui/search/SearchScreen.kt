/*
 * Builds the phone search screen from a SearchViewModel. The text field reads and writes
 * viewModel.query, and the body below chooses one of three states from that same query. A blank
 * query shows recent searches, the genre section and a ranked trending list. A non-blank query
 * shows a spinner while isLoading is true, and after that category chips with the movie and series
 * results. The card composables further down each draw a single row from plain values plus a click
 * action, leaving navigation and search bookkeeping to their callers.
 */
package com.cyrora.labs.ui.search

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.TrendingUp
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.History
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.cyrora.labs.data.remote.models.TrendingItem
import com.cyrora.labs.ui.home.ZImage
import com.cyrora.labs.ui.theme.RedPrimary

/**
 * The phone search. With an empty field: recent searches, genre chips and the ranked trending list;
 * otherwise a spinner while the search runs, then the movie and series results, filtered by category.
 */
@Composable
fun SearchScreen(
    onNavigateToDetails: (type: String, id: String) -> Unit,
    onBack: () -> Unit,
    viewModel: SearchViewModel = hiltViewModel()
) {
    // Only recentSearches is collected from a flow. query, results, isLoading, trendingItems and
    // selectedCategory are read as plain view-model properties on each recomposition.
    val recentSearches by viewModel.recentSearches.collectAsState()
    // Copied into a local val so the null check in the when below can smart-cast it for the
    // filtering code.
    val results = viewModel.results
    Column(Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background).statusBarsPadding()) {
        Row(Modifier.fillMaxWidth().padding(8.dp), verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = onBack) {
                Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back", tint = MaterialTheme.colorScheme.onBackground)
            }
            // The field is fully controlled: each keystroke goes to onQueryChange, and the text
            // shown comes back from viewModel.query.
            OutlinedTextField(
                value = viewModel.query,
                onValueChange = viewModel::onQueryChange,
                modifier = Modifier.weight(1f),
                placeholder = { Text("Search movies & series") },
                leadingIcon = { Icon(Icons.Filled.Search, contentDescription = null) },
                trailingIcon = {
                    if (viewModel.query.isNotEmpty()) {
                        // Clearing goes through onQueryChange just like typing, so the body falls
                        // back to the blank-query suggestions.
                        IconButton(onClick = { viewModel.onQueryChange("") }) { Icon(Icons.Filled.Close, contentDescription = "Clear") }
                    }
                },
                singleLine = true,
                shape = RoundedCornerShape(12.dp)
            )
        }
        when {
            // This branch is checked first, so a query of only spaces shows the suggestions rather
            // than the spinner or results. The clear button still appears in that case, since it
            // checks for any non-empty text.
            viewModel.query.isBlank() -> LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(16.dp)) {
                if (recentSearches.isNotEmpty()) {
                    item { RecentSearchesHeader(viewModel) }
                    // toList gives items a List whatever collection recentSearches holds. Tapping
                    // an entry puts it back into the query, and its close button removes only that
                    // entry.
                    items(recentSearches.toList()) { recent ->
                        Row(
                            Modifier.fillMaxWidth().clickable { viewModel.onQueryChange(recent) },
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Icon(Icons.Filled.History, contentDescription = null, tint = Color.Gray, modifier = Modifier.size(18.dp))
                            Text(recent, Modifier.weight(1f).padding(horizontal = 12.dp), color = MaterialTheme.colorScheme.onBackground, fontSize = 14.sp)
                            IconButton(onClick = { viewModel.removeRecentSearch(recent) }) {
                                Icon(Icons.Filled.Close, contentDescription = "Remove $recent", tint = Color.Gray, modifier = Modifier.size(16.dp))
                            }
                        }
                    }
                }
                // The genre section is always part of the blank-query view, even when there are no
                // recent or trending entries.
                item { Column { ExploreGenresItem(viewModel) } }
                val trending = viewModel.trendingItems
                if (trending.isNotEmpty()) {
                    item {
                        Text("Trending Searches", Modifier.padding(bottom = 12.dp), color = MaterialTheme.colorScheme.onBackground, fontSize = 16.sp, fontWeight = FontWeight.Bold)
                    }
                    // Count-based items with a null key, so rows are keyed by position.
                    // IndexedNullContentTypeAt supplies the per-index content type.
                    // TrendingItemContent returns the row body, which is then invoked with this
                    // item scope and the index.
                    items(trending.size, null, IndexedNullContentTypeAt(trending)) { index ->
                        TrendingItemContent(trending, viewModel, onNavigateToDetails)(this, index)
                    }
                }
            }
            // Reached only for a non-blank query. While loading, any earlier results stay hidden
            // behind the spinner.
            viewModel.isLoading -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                CircularProgressIndicator(color = RedPrimary)
            }
            // If results is null and nothing is loading, the screen shows only the search bar.
            results != null -> {
                Row(Modifier.padding(horizontal = 16.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // One chip per SearchCategory entry, and tapping a chip sets selectedCategory
                    // directly. The label lowercases the enum name and capitalises the first
                    // letter, so MOVIES reads "Movies".
                    SearchCategory.entries.forEach { category ->
                        FilterChip(
                            selected = viewModel.selectedCategory == category,
                            onClick = { viewModel.selectedCategory = category },
                            label = { Text(category.name.lowercase().replaceFirstChar { it.uppercase() }) }
                        )
                    }
                }
                // SERIES hides the movies and MOVIES hides the series; any other category keeps
                // both lists.
                val movies = if (viewModel.selectedCategory == SearchCategory.SERIES) emptyList() else results.movies
                val series = if (viewModel.selectedCategory == SearchCategory.MOVIES) emptyList() else results.series
                // One message covers both a search with no hits and a category filter that removes
                // everything. The query is trimmed only for display.
                if (movies.isEmpty() && series.isEmpty()) {
                    Text(
                        "No results found for \"${viewModel.query.trim()}\"",
                        Modifier.fillMaxWidth().padding(32.dp),
                        color = Color.Gray,
                        textAlign = TextAlign.Center
                    )
                } else LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(16.dp)) {
                    // Movies are emitted before series in the same LazyColumn. Both use positional
                    // keys, with content types from ItemContentTypeAt.
                    items(movies.size, null, ItemContentTypeAt(NullContentType, movies)) { index ->
                        MovieItemContent(movies, viewModel, onNavigateToDetails)(this, index)
                    }
                    items(series.size, null, ItemContentTypeAt(NullContentType, series)) { index ->
                        SeriesItemContent(series, viewModel, onNavigateToDetails)(this, index)
                    }
                }
            }
        }
    }
}

/** A genre chip's content: its emoji and name. */
@Composable
internal fun GenreTagLabel(genre: GenreTag) {
    // The chip's size comes from this inner padding, with the emoji and name 6 dp apart on one
    // centred row.
    Row(
        Modifier.padding(horizontal = 14.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(genre.emoji, fontSize = 13.sp)
        Text(genre.name, color = Color.White, fontSize = 13.sp, fontWeight = FontWeight.SemiBold)
    }
}

/** One search result: poster, type badge, title, "year • subtitle", the episode tag if any and the language. */
@Composable
internal fun ModernSearchResultCard(
    title: String,
    imageUrl: String?,
    typeLabel: String,
    episodeTag: String? = null,
    yearLabel: String,
    subtitle: String,
    language: String?,
    onClick: () -> Unit
) {
    // The whole card is one click target. clip comes before background and clickable, so both the
    // fill and the ripple follow the rounded corners. Padding comes last, so the touch area
    // includes it.
    Row(
        Modifier.fillMaxWidth().clip(RoundedCornerShape(12.dp)).background(MaterialTheme.colorScheme.surfaceVariant)
            .clickable(onClick = onClick).padding(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The poster keeps a 2:3 shape at 70 dp wide. The dark fill shows wherever ZImage draws
        // nothing.
        Box(Modifier.width(70.dp).aspectRatio(2f / 3f).clip(RoundedCornerShape(8.dp)).background(Color(0xFF2A2A2A))) {
            ZImage(imageUrl, Modifier.fillMaxSize())
        }
        Column(Modifier.weight(1f).padding(start = 12.dp)) {
            Text(
                typeLabel,
                Modifier.background(RedPrimary, RoundedCornerShape(4.dp)).padding(horizontal = 6.dp, vertical = 2.dp),
                color = Color.White,
                fontSize = 10.sp,
                fontWeight = FontWeight.Bold
            )
            Text(
                title,
                Modifier.padding(top = 6.dp),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                fontSize = 15.sp,
                fontWeight = FontWeight.Bold,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis
            )
            // Year and subtitle share one line, cut with an ellipsis. The bullet is always shown,
            // even when either part is empty.
            Text("$yearLabel • $subtitle", color = Color.Gray, fontSize = 12.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
            // The episode tag appears only when given, and the language only when it has non-blank
            // text, so cards can differ in height.
            if (episodeTag != null) Text(episodeTag, color = RedPrimary, fontSize = 12.sp)
            if (!language.isNullOrBlank()) Text(language, color = Color.Gray, fontSize = 12.sp)
        }
    }
}

/** One trending entry: its rank, thumbnail, title and language. */
@Composable
internal fun ModernTrendingSearchRow(rank: Int, item: TrendingItem, onClick: () -> Unit) {
    Row(Modifier.fillMaxWidth().clickable(onClick = onClick), verticalAlignment = Alignment.CenterVertically) {
        // The rank is printed as passed in, in a fixed 32 dp column so titles line up whatever the
        // rank's width.
        Text("$rank", Modifier.width(32.dp), color = RedPrimary, fontSize = 20.sp, fontWeight = FontWeight.Bold)
        // The 16:9 thumbnail differs from the 2:3 poster used in result cards.
        Box(Modifier.width(80.dp).aspectRatio(16f / 9f).clip(RoundedCornerShape(6.dp)).background(Color(0xFF2A2A2A))) {
            ZImage(item.image, Modifier.fillMaxSize())
        }
        Column(Modifier.weight(1f).padding(horizontal = 12.dp)) {
            Text(
                item.title ?: "Trending",
                color = MaterialTheme.colorScheme.onBackground,
                fontSize = 14.sp,
                fontWeight = FontWeight.SemiBold,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
            // The language line is dropped when it is null or blank, leaving the row with just its
            // title.
            if (!item.language.isNullOrBlank()) Text(item.language, color = Color.Gray, fontSize = 12.sp)
        }
        Icon(Icons.AutoMirrored.Filled.TrendingUp, contentDescription = null, tint = RedPrimary)
    }
}
