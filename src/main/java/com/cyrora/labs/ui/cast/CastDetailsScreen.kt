package com.cyrora.labs.ui.cast

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@Composable
fun CastDetailsScreen(
    castId: String,
    onBack: () -> Unit,
    onNavigateToDetails: (String, String) -> Unit,
    viewModel: CastDetailsViewModel = hiltViewModel()
) {
    // Keyed on castId, so the load runs again only when the id changes, not on every
    // recomposition.
    LaunchedEffect(castId) {
        viewModel.loadCastDetails(castId)
    }

    val castResponse = viewModel.castDetails
    val isLoading = viewModel.isLoading
    val error = viewModel.error
    val isPremium = viewModel.isPremiumUser

    Scaffold(
        containerColor = MaterialTheme.colorScheme.background,
        topBar = {
            TopAppBar(
                title = { CastDetailsTopBarTitle(castResponse) },
                navigationIcon = { CastDetailsBackButton(onBack = onBack) },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = MaterialTheme.colorScheme.background
                )
            )
        }
    ) { paddingValues ->
        if (isLoading) {
            Box(modifier = Modifier.fillMaxSize().padding(paddingValues), contentAlignment = Alignment.Center) {
                CircularProgressIndicator(color = Color.Red)
            }
        } else if (error != null) {
            Box(modifier = Modifier.fillMaxSize().padding(paddingValues).padding(16.dp), contentAlignment = Alignment.Center) {
                Text(text = error, color = Color.Red, fontSize = 16.sp, textAlign = TextAlign.Center)
            }
        } else if (castResponse != null) {
            val details = castResponse.details
            val movies = castResponse.movies
            val series = castResponse.series
            // Movies and series are shown together in a single grid
            val allCredits = remember(movies, series) {
                val list = mutableListOf<Any>()
                list.addAll(movies)
                list.addAll(series)
                list
            }

            LazyVerticalGrid(
                columns = GridCells.Fixed(3),
                modifier = Modifier.fillMaxSize().padding(paddingValues).padding(horizontal = 16.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp),
                horizontalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                // Full-width rows span all three columns so the profile, bio, header and footer
                // are not squeezed into one cell.
                item(span = { GridItemSpan(3) }) {
                    CastDetailsProfile(details = details)
                }

                if (!details.bio.isNullOrEmpty()) {
                    item(span = { GridItemSpan(3) }) {
                        CastDetailsBio(details = details)
                    }
                }

                // The header is left out when there are no credits, so an empty credits section
                // shows no heading.
                if (allCredits.isNotEmpty()) {
                    item(span = { GridItemSpan(3) }) {
                        CastDetailsCreditsHeader(details = details)
                    }
                }

                items(allCredits.size) { index ->
                    CastDetailsCreditItem(allCredits, index, isPremium, onNavigateToDetails)
                }

                item(span = { GridItemSpan(3) }) {
                    CastDetailsFooter()
                }
            }
        }
    }
}

/**
 * Turns a numeric timestamp string into a localized long date, e.g. "1700000000" (seconds) and
 * "1700000000000" (milliseconds) give the same day. Null or empty input gives "", and non-numeric
 * input is returned unchanged.
 */
internal fun formatTimestampToDate(timestampStr: String?): String {
    if (timestampStr.isNullOrEmpty()) return ""
    try {
        val ts = timestampStr.toLongOrNull()
        if (ts != null) {
            // Values below this threshold are treated as seconds rather than milliseconds
            val isMillis = ts >= 100000000000L
            // Seconds are scaled to milliseconds because Date expects milliseconds since the
            // epoch.
            val timeMs = if (isMillis) ts else ts * 1000L
            // A new formatter is made on each call because SimpleDateFormat is not thread-safe;
            // month names follow the device locale.
            val sdf = SimpleDateFormat("MMMM d, yyyy", Locale.getDefault())
            return sdf.format(Date(timeMs))
        }
    } catch (e: Exception) {
        // Any formatting failure falls back to the raw input so the caller still has text to show.
        return timestampStr
    }
    return timestampStr
}
