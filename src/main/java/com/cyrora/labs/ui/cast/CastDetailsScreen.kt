/*
 * Shows one cast member's profile and credits, loading them through the view model whenever the
 * cast id changes. Each composition reads the view model's loading flag, error, response and
 * premium flag, and shows a spinner, an error message or a grid, in that order of precedence. The
 * grid stacks full-width rows for the profile, biography and credits heading, then one cell per
 * movie or series, then a footer. A credit's lock combines its own flag, its access value and the
 * premium flag, and birth dates arrive as timestamp strings that are formatted for display.
 */
package com.cyrora.labs.ui.cast

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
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
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.cyrora.labs.data.remote.models.Cast
import com.cyrora.labs.data.remote.models.CastDetailsResponse
import com.cyrora.labs.data.remote.models.Movie
import com.cyrora.labs.data.remote.models.Series
import com.cyrora.labs.ui.home.MovieCard
import com.cyrora.labs.ui.home.SeriesCard
import com.cyrora.labs.ui.home.ZImage
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CastDetailsScreen(
    castId: String,
    onBack: () -> Unit,
    onNavigateToDetails: (String, String) -> Unit,
    viewModel: CastDetailsViewModel = hiltViewModel()
) {
    // Keyed on castId, so the load runs when the screen enters composition and again only when the
    // id changes, not on every recomposition.
    LaunchedEffect(castId) {
        viewModel.loadCastDetails(castId)
    }

    val castResponse = viewModel.castDetails
    val isLoading = viewModel.isLoading
    val error = viewModel.error
    val isPremium = viewModel.isPremiumUser

    // If nothing is loading, there is no error and the response is still null, the body is left
    // empty.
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

            // Every full-width row below uses GridItemSpan(3) to match this fixed column count, so
            // changing the count means changing those spans too.
            LazyVerticalGrid(
                columns = GridCells.Fixed(3),
                modifier = Modifier.fillMaxSize().padding(paddingValues).padding(horizontal = 16.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp),
                horizontalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                item(span = { GridItemSpan(3) }) {
                    CastDetailsProfile(details = details)
                }

                // Skipped when bio is null or empty, so CastDetailsBio never shows an empty
                // section.
                if (!details.bio.isNullOrEmpty()) {
                    item(span = { GridItemSpan(3) }) {
                        CastDetailsBio(details = details)
                    }
                }

                // The heading is shown only when there is at least one credit.
                if (allCredits.isNotEmpty()) {
                    item(span = { GridItemSpan(3) }) {
                        CastDetailsCreditsHeader(details = details)
                    }
                }

                // Each credit fills one cell. For example, 4 movies and 2 series make 6 cells,
                // which is two rows of three.
                items(allCredits.size) { index ->
                    CastDetailsCreditItem(allCredits, index, isPremium, onNavigateToDetails)
                }

                // Always the last row, and present even when there are no credits.
                item(span = { GridItemSpan(3) }) {
                    CastDetailsFooter()
                }
            }
        }
    }
}

@Composable
private fun CastDetailsTopBarTitle(castResponse: CastDetailsResponse?) {
    // Stays empty while the response is null, for example during the first load.
    Text(
        text = castResponse?.details?.name ?: "",
        color = MaterialTheme.colorScheme.onBackground,
        maxLines = 1,
        overflow = TextOverflow.Ellipsis
    )
}

@Composable
private fun CastDetailsBackButton(onBack: () -> Unit) {
    IconButton(onClick = onBack, content = CastDetailsSlots.backIcon)
}

/** Photo, name, role, birth date and place of birth. */
@Composable
private fun CastDetailsProfile(details: Cast) {
    Row(modifier = Modifier.fillMaxWidth().padding(top = 8.dp), verticalAlignment = Alignment.CenterVertically) {
        ZImage(
            url = details.image,
            modifier = Modifier.size(110.dp).clip(CircleShape).background(Color.LightGray.copy(alpha = 0.1f))
        )
        Spacer(Modifier.width(16.dp))
        Column {
            Text(details.name, color = MaterialTheme.colorScheme.onBackground, fontSize = 22.sp, fontWeight = FontWeight.Bold)
            Text(details.type, color = Color.Gray, fontSize = 14.sp)
            // An empty result means a null or empty birthdate, so the Born line and its spacer are
            // left out. A non-numeric value comes back unchanged and is shown as written.
            val born = formatTimestampToDate(details.birthdate)
            if (born.isNotEmpty()) {
                Spacer(Modifier.height(6.dp))
                Text("Born: $born", color = Color.Red, fontSize = 13.sp, fontWeight = FontWeight.Bold)
            }
            if (!details.placeOfBirth.isNullOrEmpty()) {
                Text("Place of Birth: ${details.placeOfBirth}", color = Color.Gray, fontSize = 13.sp)
            }
        }
    }
}

@Composable
private fun CastDetailsBio(details: Cast) {
    Column {
        Text("Biography", color = MaterialTheme.colorScheme.onBackground, fontSize = 18.sp, fontWeight = FontWeight.Bold)
        Spacer(Modifier.height(6.dp))
        Text(details.bio ?: "", color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 14.sp, lineHeight = 20.sp)
    }
}

@Composable
private fun CastDetailsCreditsHeader(details: Cast) {
    Text(
        text = "Movies & Series starring ${details.name}",
        color = MaterialTheme.colorScheme.onBackground,
        fontSize = 18.sp,
        fontWeight = FontWeight.Bold
    )
}

/**
 * One credit card; a paid credit is locked for a user who is not premium, and an explicit lock
 * always holds, as on the home rows.
 */
@Composable
private fun CastDetailsCreditItem(
    allCredits: List<Any>,
    index: Int,
    isPremium: Boolean,
    onNavigateToDetails: (String, String) -> Unit
) {
    // Any element that is neither a Movie nor a Series renders nothing. Worked cases: isLocked
    // true locks the card even for a premium user; access "Paid" with isPremium false locks it;
    // access "FREE" or a null access never locks it on its own. The card reports its type ("movie"
    // or "series") and id on click.
    when (val credit = allCredits[index]) {
        is Movie -> MovieCard(
            movie = credit,
            isLocked = credit.isLocked == true || (isPaid(credit.access) && !isPremium),
            modifier = Modifier.fillMaxWidth(),
            language = credit.language
        ) { onNavigateToDetails("movie", credit.id) }
        is Series -> SeriesCard(
            series = credit,
            isLocked = credit.isLocked == true || (isPaid(credit.access) && !isPremium),
            modifier = Modifier.fillMaxWidth(),
            language = credit.language
        ) { onNavigateToDetails("series", credit.id) }
    }
}

/**
 * Lowercasing with Locale.ROOT keeps the comparison independent of the device language. Only null
 * or a case-insensitive "free" counts as not paid.
 */
private fun isPaid(access: String?) = access != null && access.lowercase(Locale.ROOT) != "free"

@Composable
private fun LazyGridItemScope.CastDetailsFooter() {
    // The footer's content comes from CastDetailsSlots and receives this grid item scope.
    CastDetailsSlots.footerSpacer(this)
}

/**
 * Turns a numeric epoch string into a readable date. Null or empty input gives "", and any other
 * non-numeric input is returned unchanged.
 */
internal fun formatTimestampToDate(timestampStr: String?): String {
    if (timestampStr.isNullOrEmpty()) return ""
    try {
        val ts = timestampStr.toLongOrNull()
        if (ts != null) {
            // Values below this threshold are treated as seconds rather than milliseconds
            val isMillis = ts >= 100000000000L
            val timeMs = if (isMillis) ts else ts * 1000L
            // The month is written out in full in the device's default locale, so its language
            // follows the device. A new formatter is built on each call.
            val sdf = SimpleDateFormat("MMMM d, yyyy", Locale.getDefault())
            return sdf.format(Date(timeMs))
        }
    } catch (e: Exception) {
        // If formatting throws, the raw input is shown instead of failing the screen.
        return timestampStr
    }
    // Reached when the string does not parse as a Long.
    return timestampStr
}
