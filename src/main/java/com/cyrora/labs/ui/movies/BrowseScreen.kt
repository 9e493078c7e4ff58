/*
 * Gives the phone's browse screens one frame driven by the flags and lambdas their callers pass in
 * from their view models. The filter content always renders above the state area, and only the
 * area below it switches between grid, spinner and message. Cells come in as a LazyGridScope
 * block, so each screen adds its own items, paging trigger included. FilterChipRow shows the
 * selection it is given and sends taps back up, so the caller's view model owns which filter is
 * active.
 */
package com.cyrora.labs.ui.movies

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.WorkspacePremium
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.cyrora.labs.ui.theme.RedPrimary

/**
 * The frame the phone's browse screens share (movies, series, live TV, sports): a top bar with
 * search, subscription and profile actions (and Back when [onBack] is given), the [filters] rows,
 * and a grid of [cells]. Until a first item arrives it shows a spinner while loading, else the
 * error with Retry, else a "nothing found" line; once items show, a spinner under them marks the
 * next page loading.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun BrowseScreen(
    title: String,
    onSearchClick: () -> Unit,
    onSubscriptionClick: () -> Unit,
    onProfileClick: () -> Unit,
    isEmpty: Boolean,
    isLoading: Boolean,
    error: String?,
    onRetry: () -> Unit,
    onBack: (() -> Unit)? = null,
    cellSize: Dp = 110.dp,
    filters: @Composable ColumnScope.() -> Unit,
    cells: LazyGridScope.() -> Unit
) {
    // The Scaffold's inner padding is applied to the Column so nothing is drawn under the top bar.
    Scaffold(
        containerColor = MaterialTheme.colorScheme.background,
        topBar = {
            TopAppBar(
                title = { Text(title, fontWeight = FontWeight.Bold) },
                navigationIcon = {
                    if (onBack != null) {
                        // Without onBack the navigation slot stays empty, so top-level screens
                        // show no Back arrow.
                        IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back") }
                    }
                },
                actions = {
                    IconButton(onClick = onSearchClick) { Icon(Icons.Filled.Search, contentDescription = "Search") }
                    IconButton(onClick = onSubscriptionClick) { Icon(Icons.Filled.WorkspacePremium, contentDescription = "Subscription") }
                    IconButton(onClick = onProfileClick) { Icon(Icons.Filled.Person, contentDescription = "Profile") }
                },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = MaterialTheme.colorScheme.background)
            )
        }
    ) { padding ->
        Column(Modifier.fillMaxSize().padding(padding)) {
            // Filters sit outside the switching Box, so they stay usable while loading, on error
            // and on an empty result, and the user can change a filter to escape an empty view.
            filters()
            Box(Modifier.fillMaxSize()) {
                // isEmpty is checked first, so once any item exists the grid stays in place and an
                // error reported alongside items is not shown.
                when {
                    // Adaptive fits as many columns as the cell size allows and widens them to
                    // fill the row; on 336dp of usable width, 110dp cells give two columns because
                    // three would need 3 × 110 + 2 × 10 = 350dp.
                    !isEmpty -> LazyVerticalGrid(
                        columns = GridCells.Adaptive(cellSize),
                        modifier = Modifier.fillMaxSize(),
                        contentPadding = PaddingValues(12.dp),
                        horizontalArrangement = Arrangement.spacedBy(10.dp),
                        verticalArrangement = Arrangement.spacedBy(14.dp)
                    ) {
                        cells()
                        // The spinner is appended after the cells only while a load runs, which
                        // marks the next page loading under the existing items.
                        if (isLoading) {
                            // Spanning maxLineSpan puts the spinner on its own full-width row
                            // instead of in a single cell.
                            item(span = { GridItemSpan(maxLineSpan) }) {
                                Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
                                    CircularProgressIndicator(color = RedPrimary)
                                }
                            }
                        }
                    }
                    // This spinner shows only while nothing is listed yet, for example on the
                    // first load or after a filter change empties the list.
                    isLoading -> CircularProgressIndicator(modifier = Modifier.align(Alignment.Center), color = RedPrimary)
                    else -> Column(
                        modifier = Modifier.align(Alignment.Center).padding(32.dp),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Text(
                            text = error ?: "Nothing found here yet.",
                            color = MaterialTheme.colorScheme.onBackground,
                            textAlign = TextAlign.Center
                        )
                        // Retry appears only with an error; an empty result without an error shows
                        // just the message.
                        if (error != null) {
                            Spacer(Modifier.height(16.dp))
                            Button(
                                onClick = onRetry,
                                colors = ButtonDefaults.buttonColors(containerColor = RedPrimary)
                            ) { Text("Retry", color = Color.White) }
                        }
                    }
                }
            }
        }
    }
}

/**
 * One row of filter chips: each option is (id, label); the chip whose id equals [selectedId] is
 * selected, and a tap passes its id (null for an "All ..." option) to [onSelect].
 */
@Composable
internal fun FilterChipRow(options: List<Pair<String?, String>>, selectedId: String?, onSelect: (String?) -> Unit) {
    LazyRow(
        contentPadding = PaddingValues(horizontal = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // Each Pair is destructured into its id and label, and selection is plain equality, so a
        // null id matches a null selectedId and the "All ..." chip shows as selected when no
        // filter is set.
        items(options) { (id, label) ->
            FilterChip(
                selected = id == selectedId,
                onClick = { onSelect(id) },
                label = { Text(label) },
                colors = FilterChipDefaults.filterChipColors(
                    selectedContainerColor = RedPrimary,
                    selectedLabelColor = Color.White
                )
            )
        }
    }
}
