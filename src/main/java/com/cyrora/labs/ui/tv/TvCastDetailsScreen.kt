/*
 * Shows a cast member's details on a TV-sized screen built for D-pad control, using data loaded
 * through CastDetailsViewModel. A load starts whenever castId changes, and the screen then shows
 * exactly one of four states: a spinner, an error with a retry button, the details, or nothing.
 * Once details arrive, focus moves to the back button so the remote has a starting point. From
 * there the user can move down to horizontal rows of movies and series, and each card reports its
 * type string and id through onNavigateToDetails.
 */
package com.cyrora.labs.ui.tv

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.cyrora.labs.ui.cast.CastDetailsViewModel
import com.cyrora.labs.ui.theme.RedPrimary
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlinx.coroutines.delay

/**
 * Full-screen cast details tailored for Android TV / D-pad navigation.
 *
 * Shows a back button with the cast name, a photo and bio header, and
 * horizontal rows of the movies and web series the cast member appears in.
 */
@Composable
fun TvCastDetailsScreen(
    castId: String,
    onBack: () -> Unit,
    onNavigateToDetails: (type: String, id: String) -> Unit,
    viewModel: CastDetailsViewModel = hiltViewModel()
) {
    // Keyed on castId, so the load runs once when the screen enters composition and again only
    // when a different id is passed, not on every recomposition.
    LaunchedEffect(castId) { viewModel.loadCastDetails(castId) }

    // These three values are read fresh on each recomposition and feed the when block below, which
    // picks the state to draw.
    val isLoading = viewModel.isLoading
    val errorMessage = viewModel.error
    val castDetails = viewModel.castDetails

    // Remembered so the same requester survives recompositions; the back button attaches it, and
    // the effect below uses it to move focus there.
    val firstFocus = remember { FocusRequester() }
    // Re-runs whenever a new details object arrives, but does nothing while it is null.
    LaunchedEffect(castDetails) {
        if (castDetails != null) {
            // The requester is only attached once the details branch has been composed, and
            // requesting focus before that throws in Compose; the short delay gives the branch
            // time to compose and attach it.
            delay(100)
            firstFocus.requestFocus()
        }
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0xFF0F0F0F))
            .padding(40.dp)
    ) {
        // Order sets precedence: loading wins over an error, and an error wins over stale details.
        // If nothing is loading, there is no error and details are null, the box stays empty.
        when {
            isLoading -> CircularProgressIndicator(
                modifier = Modifier.align(Alignment.Center),
                color = RedPrimary
            )
            errorMessage != null -> Column(
                modifier = Modifier.align(Alignment.Center),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text("Error loading cast details: $errorMessage", color = Color.White, fontSize = 18.sp)
                Spacer(Modifier.height(16.dp))
                // Retry calls the same load as the initial effect, with the same castId.
                Button(onClick = { viewModel.loadCastDetails(castId) }) { Text("Retry") }
            }
            castDetails != null -> {
                val details = castDetails.details
                val movies = castDetails.movies
                val series = castDetails.series

                // Numeric birthdates are epoch timestamps; values below 10^10 are taken as seconds
                val formattedBirthdate = remember(details.birthdate) {
                    val raw = details.birthdate
                    if (raw.isNullOrEmpty()) null else {
                        // Zero, negative and non-numeric values give null here and fall through to
                        // the raw text. For example "1500000000" is below 10_000_000_000, so it
                        // becomes 1500000000000 ms, while "1500000000000" is used unchanged. Text
                        // that is not a number, such as a written date, yields "Born: " plus that
                        // text.
                        val millis = raw.toLongOrNull()?.takeIf { it > 0 }?.let {
                            if (it < 10_000_000_000L) it * 1000 else it
                        }
                        if (millis != null) {
                            val date = Date(millis)
                            // Uses a full month name in the device's default locale. The zone is
                            // pinned to Africa/Kampala rather than the device zone, so the
                            // calendar day shown for a timestamp is the same on every device.
                            val sdf = SimpleDateFormat("MMMM d, yyyy", Locale.getDefault())
                            sdf.timeZone = TimeZone.getTimeZone("Africa/Kampala")
                            "Born: ${sdf.format(date)}"
                        } else {
                            "Born: $raw"
                        }
                    }
                }

                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .verticalScroll(rememberScrollState()),
                    verticalArrangement = Arrangement.spacedBy(28.dp),
                    horizontalAlignment = Alignment.Start
                ) {
                    // Back button + Title
                    Row(verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.spacedBy(16.dp)) {
                        // Per-button focus flag that only drives the white border below, since the
                        // button's own styling gives no visible focus cue on this dark background.
                        var focused by remember { mutableStateOf(false) }
                        // Modifier order matters: the focusRequester and onFocusChanged sit ahead
                        // of focusable, so they track this button's focus node, which is the one
                        // the initial focus request lands on.
                        IconButton(
                            onClick = onBack,
                            modifier = Modifier
                                .focusRequester(firstFocus)
                                .onFocusChanged { f -> focused = f.isFocused }
                                .border(3.5.dp, if (focused) Color.White else Color.Transparent, CircleShape)
                                .background(Color.White.copy(0.15f), CircleShape)
                                .focusable()
                                .onPreviewKeyEvent { event ->
                                    if (event.type == KeyEventType.KeyDown &&
                                        (event.key == Key.DirectionCenter || event.key == Key.Enter)
                                    ) { onBack(); true } else false
                                }
                        ) {
                            Icon(Icons.Filled.ArrowBack, contentDescription = "Back", tint = Color.White)
                        }
                        // The cast name sits beside the back button and is reused as the photo's
                        // description and in both row headings.
                        Text(
                            text = details.name,
                            color = Color.White,
                            fontSize = 36.sp,
                            fontWeight = FontWeight.Bold
                        )
                    }

                    // Header row: photo + bio
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(28.dp),
                        verticalAlignment = Alignment.Top
                    ) {
                        // Photo
                        Box(
                            modifier = Modifier
                                .size(150.dp)
                                .clip(CircleShape)
                                .background(Color(0xFF222222))
                        ) {
                            // The current Context is needed to build the Coil request. The
                            // surrounding Box clips to a circle and gives a dark placeholder until
                            // the image loads.
                            val ctx = LocalContext.current
                            // Crop scaling fills the 150dp circle without letterboxing; crossfade
                            // fades the photo in over the placeholder.
                            AsyncImage(
                                model = ImageRequest.Builder(ctx)
                                    .data(details.image)
                                    .crossfade(true)
                                    .build(),
                                contentDescription = details.name,
                                modifier = Modifier.fillMaxSize(),
                                contentScale = ContentScale.Crop
                            )
                        }

                        // Bio and details
                        Column(
                            modifier = Modifier.fillMaxWidth(0.8f),
                            verticalArrangement = Arrangement.spacedBy(10.dp),
                            horizontalAlignment = Alignment.Start
                        ) {
                            // Only drawn when the birthdate produced text; a null or empty
                            // birthdate leaves no line at all.
                            formattedBirthdate?.let {
                                Text(it, color = RedPrimary, fontSize = 16.sp, fontWeight = FontWeight.Bold)
                            }
                            // Null and empty strings are both skipped, so no bare "Place of Birth:
                            // " label appears.
                            if (!details.placeOfBirth.isNullOrEmpty()) {
                                Text("Place of Birth: ${details.placeOfBirth}", color = Color.LightGray, fontSize = 14.sp)
                            }
                            // Bio is capped at five lines with an ellipsis so the movie and series
                            // rows stay close to the top of the screen.
                            if (!details.bio.isNullOrEmpty()) {
                                Text(
                                    text = details.bio ?: "",
                                    color = Color.White.copy(0.85f),
                                    fontSize = 14.sp,
                                    lineHeight = 22.sp,
                                    maxLines = 5,
                                    overflow = TextOverflow.Ellipsis
                                )
                            }
                        }
                    }

                    // Movies starring horizontal row
                    if (movies.isNotEmpty()) {
                        // Heading and row are emitted only for a non-empty list, so a cast member
                        // with no movies shows no empty section.
                        Text(
                            text = "Movies starring ${details.name}",
                            color = Color.White,
                            fontSize = 22.sp,
                            fontWeight = FontWeight.Bold
                        )
                        // The vertical padding leaves room around the cards inside the row.
                        LazyRow(
                            contentPadding = PaddingValues(vertical = 4.dp),
                            horizontalArrangement = Arrangement.spacedBy(16.dp)
                        ) {
                            // The image falls back from imageThumb to image to an empty string,
                            // and the title falls back to an empty string. A click passes the
                            // literal type "movie" with the movie's id.
                            items(movies) { movie ->
                                TvItemCard(
                                    title = movie.title ?: "",
                                    imageUrl = movie.imageThumb ?: movie.image ?: "",
                                    onClick = { onNavigateToDetails("movie", movie.id) }
                                )
                            }
                        }
                    }

                    // Series starring horizontal row
                    if (series.isNotEmpty()) {
                        Text(
                            text = "Web Series starring ${details.name}",
                            color = Color.White,
                            fontSize = 22.sp,
                            fontWeight = FontWeight.Bold
                        )
                        LazyRow(
                            contentPadding = PaddingValues(vertical = 4.dp),
                            horizontalArrangement = Arrangement.spacedBy(16.dp)
                        ) {
                            // Same pattern as the movie row, but the poster falls back from
                            // mainPoster to poster, and the type passed on is "series".
                            items(series) { show ->
                                TvItemCard(
                                    title = show.name ?: "",
                                    imageUrl = show.mainPoster ?: show.poster ?: "",
                                    onClick = { onNavigateToDetails("series", show.id) }
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}
