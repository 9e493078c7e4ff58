/*
 * Shows the detail page for one movie, series or live channel on a D-pad driven TV screen, and
 * lets the user play it, toggle it in the watchlist, pick seasons and episodes, and open related
 * titles or cast. The details come from DetailsViewModel, and home lists from HomeViewModel act as
 * fallbacks for the related rows. Every section branches on which of movie, series and live is
 * non-null. A single subscribe-dialog flag is shared by the Watch action, the episode cards and
 * the overlay at the bottom of the tree. onPlayClick turns the loaded item into the four arguments
 * for onPlay, and TvCastCard draws one focusable cast entry.
 */
package com.cyrora.labs.ui.tv

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.focusable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.CalendarToday
import androidx.compose.material.icons.filled.FavoriteBorder
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.cyrora.labs.data.remote.models.Cast
import com.cyrora.labs.data.remote.models.Channel
import com.cyrora.labs.data.remote.models.Movie
import com.cyrora.labs.data.remote.models.Series
import com.cyrora.labs.ui.details.DetailsViewModel
import com.cyrora.labs.ui.home.HomeViewModel
import com.cyrora.labs.ui.theme.RedPrimary
import com.cyrora.labs.util.DateUtils
import java.net.URLEncoder
import kotlinx.coroutines.delay
import androidx.compose.ui.platform.LocalContext

/**
 * The screen loads details for type and id, then shows a loading spinner, an error with a retry
 * button, or the content layered over a dimmed backdrop. Each control keeps its own focus flag,
 * which drives a white border, because on TV the focused item must be visible. Focus moves to the
 * back button whenever new content arrives. Centre or Enter key presses are handled in
 * onPreviewKeyEvent as well as onClick, so remote and touch input run the same action.
 */
@Composable
fun TvDetailsScreen(
    type: String,
    id: String,
    onBack: () -> Unit,
    onPlay: (url: String, title: String, subtitle: String, imageUrl: String) -> Unit,
    onCastClick: (String) -> Unit = {},
    viewModel: DetailsViewModel = hiltViewModel(),
    homeViewModel: HomeViewModel = hiltViewModel()
) {
    // Runs on first composition and again only when type or id changes, not on ordinary
    // recomposition. A new route argument therefore triggers a fresh load.
    LaunchedEffect(type, id) {
        viewModel.loadDetails(type, id)
    }

    // These values are read again on every composition. Everything below picks its content from
    // whichever of movie, series and live is non-null.
    val isLoading = viewModel.isLoading
    val error = viewModel.error
    val movie = viewModel.movieDetails
    val series = viewModel.seriesDetails
    val live = viewModel.channelDetails
    val isSubscribed = viewModel.isSubscribed

    // The MutableState object is kept as well as the delegated var so it can be handed to
    // WatchClickAction. Both paths then read and write the same flag that shows the dialog.
    val showSubscribeDialogState = remember { mutableStateOf(false) }
    var showSubscribeDialog by showSubscribeDialogState

    // homeData is null until the home data has loaded. Both lists then fall back to empty, which
    // simply hides the sections that depend on them.
    val homeData = homeViewModel.uiState.homeData
    val channels: List<Channel> = homeData?.channels ?: emptyList()
    val recentMovies: List<Movie> = homeData?.recentMovies ?: emptyList()

    // Null means no season filter, so the episode row shows every episode.
    var selectedSeasonId by remember { mutableStateOf<String?>(null) }

    val mainFocusRequester = remember { FocusRequester() }
    // Keyed on all three items, so this runs again whenever any of them changes, for example after
    // a related title is loaded in place. The delay gives the new tree a moment to attach
    // mainFocusRequester to the back button. FocusRequester.requestFocus throws if the requester
    // is not yet attached to a composed node.
    LaunchedEffect(movie, series, live) {
        if (movie != null || series != null || live != null) {
            delay(100)
            mainFocusRequester.requestFocus()
        }
    }

    // Preselect the season of the first episode once the series is loaded
    LaunchedEffect(series) {
        // Only fills in a season while nothing is selected, so a season the user picked is not
        // replaced when series is emitted again. For example, if the first episode has seasonId
        // "s2", then "s2" is selected.
        if (series != null && !series.episodes.isNullOrEmpty() && selectedSeasonId == null) {
            selectedSeasonId = series.episodes?.firstOrNull()?.seasonId
        }
    }

    // Children are drawn in order: the backdrop, then the scrolling content, then the subscribe
    // overlay last, so the overlay covers everything else.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0xFF0F0F0F)),
        contentAlignment = Alignment.TopStart
    ) {
        // Loading takes priority over error, and error takes priority over content. A stale error
        // is therefore hidden while a retry is running.
        if (isLoading) {
            CircularProgressIndicator(
                color = RedPrimary,
                modifier = Modifier.align(Alignment.Center)
            )
        } else if (error != null) {
            Column(
                modifier = Modifier.align(Alignment.Center),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(text = "Failed to load details", color = Color.White, fontSize = 20.sp)
                Spacer(modifier = Modifier.height(16.dp))
                // Retry has to call loadDetails directly, because the LaunchedEffect keys (type,
                // id) have not changed and the effect would not run again.
                Button(onClick = { viewModel.loadDetails(type, id) }) {
                    Text("Retry")
                }
            }
        } else {
            // The larger image is preferred, with a thumbnail or the plain poster as fallback.
            // When the result is null, no backdrop or gradient is drawn.
            val bannerImg = when {
                movie != null -> movie.image ?: movie.imageThumb
                series != null -> series.mainPoster ?: series.poster
                live != null -> live.thumb
                else -> null
            }

            // Full-screen backdrop with a tinted gradient overlay
            bannerImg?.let { bg ->
                AsyncImage(
                    model = ImageRequest.Builder(LocalContext.current)
                        .data(bg)
                        .crossfade(true)
                        .build(),
                    contentDescription = "backdrop",
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop,
                    alpha = 0.22f
                )
                // Brush.linearGradient with no offsets runs from the top-left corner to the
                // bottom-right corner. The top-left, where the title and text sit, stays nearly
                // opaque and the opposite corner shows the image.
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(
                            brush = Brush.linearGradient(
                                colors = listOf(
                                    Color(0xFF0F0F0F),
                                    Color(0xFF0F0F0F).copy(alpha = 0.85f),
                                    Color.Transparent
                                )
                            )
                        )
                )
            }

            // The padding is applied before verticalScroll, so it stays outside the scrolled area.
            // Long episode and cast sections are reached by scrolling this column.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(32.dp)
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.spacedBy(16.dp),
                horizontalAlignment = Alignment.Start
            ) {
                // Focusable back button
                var isBackFocused by remember { mutableStateOf(false) }
                // mainFocusRequester is attached here, so the back button receives the initial
                // focus after each load. The preview handler reacts only to KeyDown and returns
                // true to consume centre or Enter. The press therefore runs onBack once instead of
                // travelling further.
                IconButton(
                    onClick = { onBack() },
                    modifier = Modifier
                        .focusRequester(mainFocusRequester)
                        .onFocusChanged { isBackFocused = it.isFocused }
                        .border(3.5.dp, if (isBackFocused) Color.White else Color.Transparent, CircleShape)
                        .background(Color.Black.copy(alpha = 0.5f), CircleShape)
                        .focusable()
                        .onPreviewKeyEvent {
                            if (it.type == KeyEventType.KeyDown && (it.key == Key.DirectionCenter || it.key == Key.Enter)) {
                                onBack()
                                true
                            } else false
                        }
                ) {
                    // The ArrowBack icon sits inside the 50% black circle drawn by the background
                    // modifier. The focus border is drawn around that same circle.
                    Icon(Icons.Default.ArrowBack, contentDescription = "Back", tint = Color.White)
                }

                // The when expression yields a possibly null field. The trailing ?: "" turns a
                // missing title into an empty string, so Text always gets a value.
                val title = when {
                    movie != null -> movie.title
                    series != null -> series.name
                    live != null -> live.name
                    else -> ""
                } ?: ""
                Text(text = title, color = Color.White, fontSize = 36.sp, fontWeight = FontWeight.Bold)

                Row(horizontalArrangement = Arrangement.spacedBy(14.dp), verticalAlignment = Alignment.CenterVertically) {
                    // The "sport" and "sports" types override the loaded item's genres with a
                    // fixed label. A live channel always shows "Live TV Channel". Null or empty
                    // genres hide the label.
                    val genres = if (type == "sport" || type == "sports") "Sports & Highlights" else when {
                        movie != null -> movie.genres
                        series != null -> series.genres
                        live != null -> "Live TV Channel"
                        else -> ""
                    }
                    if (!genres.isNullOrEmpty()) {
                        Text(text = genres, color = RedPrimary, fontSize = 15.sp, fontWeight = FontWeight.Bold)
                    }
                    // A live channel has no language here, so only movies and series can show this
                    // segment.
                    val lang = when {
                        movie != null -> movie.language
                        series != null -> series.language
                        else -> null
                    }
                    if (!lang.isNullOrEmpty()) {
                        Text(text = "|  $lang", color = Color.LightGray, fontSize = 15.sp)
                    }
                    // Series do not take part in the view count. The string is parsed only to
                    // decide whether to show it, and the raw text is displayed. For example,
                    // "1200" shows "1200 views", while "0", "abc" or null hide the row.
                    val views = when {
                        movie != null -> movie.views
                        live != null -> live.views
                        else -> null
                    }
                    val viewsCount = views?.toIntOrNull() ?: 0
                    if (viewsCount > 0) {
                        Row(horizontalArrangement = Arrangement.spacedBy(4.dp), verticalAlignment = Alignment.CenterVertically) {
                            Icon(Icons.Default.Visibility, contentDescription = null, modifier = Modifier.size(16.dp), tint = Color.LightGray)
                            Text(text = "$views views", color = Color.LightGray, fontSize = 14.sp)
                        }
                    }
                    // The formatting runs again only when movie, series or type changes. For sport
                    // types and movies, the movie's dates are used; with a sport type and no
                    // movie, both arguments are null. A live channel reaches the series branch
                    // with series null, so it gets no date.
                    val displayDate = remember(movie, series, type) {
                        if (type == "sport" || type == "sports" || movie != null) {
                            DateUtils.formatDisplayDate(movie?.releaseDate, movie?.formattedReleaseDate)
                        } else {
                            series?.let {
                                DateUtils.formatDisplayDate(it.releaseDate, it.formattedReleaseDate)
                            }
                        }
                    }
                    // isNullOrBlank also hides the row when the formatter returns whitespace.
                    if (!displayDate.isNullOrBlank()) {
                        Row(horizontalArrangement = Arrangement.spacedBy(4.dp), verticalAlignment = Alignment.CenterVertically) {
                            Text(text = "|", color = Color.LightGray, fontSize = 15.sp)
                            Spacer(modifier = Modifier.width(2.dp))
                            Icon(Icons.Default.CalendarToday, contentDescription = null, modifier = Modifier.size(15.dp), tint = Color.LightGray)
                            Text(text = displayDate, color = Color.LightGray, fontSize = 14.sp)
                        }
                    }
                }

                // Series use their info field as the description; movies and channels use
                // description. A null value becomes an empty Text.
                val desc = when {
                    movie != null -> movie.description
                    series != null -> series.info
                    live != null -> live.description
                    else -> ""
                } ?: ""
                // The description is limited to 72% of the width and three lines, with an ellipsis
                // when it is longer.
                Text(text = desc, color = Color.LightGray, fontSize = 14.sp, lineHeight = 22.sp, maxLines = 3, overflow = TextOverflow.Ellipsis, modifier = Modifier.fillMaxWidth(0.72f))

                // Returns true only for a non-blank access value other than "free", compared after
                // trimming and lowercasing. For example, " Free " gives false, "premium" gives
                // true, and null or "" gives false.
                val isPaidFlag = { access: String? ->
                    access?.trim()?.lowercase() != "free" && !access.isNullOrBlank()
                }

                // An item is locked if the server flags it, or if it is paid and the user is not
                // subscribed. For example, access "premium" with isSubscribed true and isLocked
                // false is unlocked; isLocked true stays locked even for a subscriber.
                val isLockedContent = when {
                    movie != null -> movie.isLocked == true || (isPaidFlag(movie.access) && !isSubscribed)
                    series != null -> series.isLocked == true || (isPaidFlag(series.access) && !isSubscribed)
                    live != null -> live.isLocked == true || (isPaidFlag(live.access) && !isSubscribed)
                    else -> false
                }

                Row(horizontalArrangement = Arrangement.spacedBy(16.dp), verticalAlignment = Alignment.CenterVertically) {
                    var watchFocused by remember { mutableStateOf(false) }

                    // The action is built again on each composition with the current values. Both
                    // onClick and the key handler below call this same object, so touch and remote
                    // follow one path. It also receives the dialog state, which lets it open the
                    // subscribe overlay.
                    val handleWatchClick = WatchClickAction(isLockedContent, isSubscribed, series, movie, live, onPlay, showSubscribeDialogState)

                    Button(
                        onClick = { handleWatchClick() },
                        modifier = Modifier
                            .onFocusChanged { watchFocused = it.isFocused }
                            .border(3.5.dp, if (watchFocused) Color.White else Color.Transparent, RoundedCornerShape(8.dp))
                            .focusable()
                            .onPreviewKeyEvent {
                                // Consumes centre or Enter on KeyDown, so the remote press runs
                                // the action once.
                                if (it.type == KeyEventType.KeyDown && (it.key == Key.DirectionCenter || it.key == Key.Enter)) {
                                    handleWatchClick()
                                    true
                                } else false
                            },
                        shape = RoundedCornerShape(8.dp),
                        colors = ButtonDefaults.buttonColors(containerColor = if (watchFocused) Color(0xFFFF232D) else RedPrimary)
                    ) {
                        // The lock icon appears under the same condition as the "Subscribe to
                        // Watch" label below, so icon and text always agree.
                        Icon(if (isLockedContent && !isSubscribed) Icons.Default.Lock else Icons.Default.PlayArrow, contentDescription = null)
                        Spacer(modifier = Modifier.width(8.dp))
                        // The checks run in order, so the lock label wins over the content labels.
                        // The series label is fixed text and does not follow the selected season.
                        val btnLabel = when {
                            isLockedContent && !isSubscribed -> "Subscribe to Watch"
                            live != null -> "Watch Live TV"
                            series != null -> "Watch S1:E1"
                            else -> "Play Now"
                        }
                        Text(btnLabel, fontWeight = FontWeight.Bold)
                    }

                    var watchlistFocused by remember { mutableStateOf(false) }
                    // Toggles with the screen's own type and the id of the item on screen (a related
                    // title may have been loaded in place); the icon and text follow
                    // viewModel.isInWatchlist.
                    val shownId = movie?.id ?: series?.id ?: live?.id ?: id
                    // The button shows the watchlist state from viewModel.isInWatchlist. Clicking
                    // and the centre or Enter key both call toggleWatchlist with the same type and
                    // shownId.
                    OutlinedButton(
                        onClick = {
                            viewModel.toggleWatchlist(type, shownId)
                        },
                        modifier = Modifier
                            .onFocusChanged { watchlistFocused = it.isFocused }
                            .border(3.5.dp, if (watchlistFocused) Color.White else Color.Transparent, RoundedCornerShape(8.dp))
                            .focusable()
                            .onPreviewKeyEvent {
                                if (it.type == KeyEventType.KeyDown && (it.key == Key.DirectionCenter || it.key == Key.Enter)) {
                                    viewModel.toggleWatchlist(type, shownId)
                                    true
                                } else false
                            },
                        shape = RoundedCornerShape(8.dp),
                        colors = ButtonDefaults.outlinedButtonColors(contentColor = Color.White)
                    ) {
                        // The filled heart and "In Watchlist" text are both driven by
                        // viewModel.isInWatchlist, so the button changes as soon as that value
                        // updates.
                        Icon(
                            if (viewModel.isInWatchlist) Icons.Default.Favorite else Icons.Default.FavoriteBorder,
                            contentDescription = null,
                            tint = Color.White
                        )
                        Spacer(modifier = Modifier.width(8.dp))
                        Text(
                            if (viewModel.isInWatchlist) "In Watchlist" else "Add to Watchlist",
                            color = Color.White
                        )
                    }
                }

                // The whole section appears only when the series has episodes. The season chip row
                // inside it also needs a non-empty seasons list.
                if (series != null && !series.episodes.isNullOrEmpty()) {
                    Text(text = "Seasons & Episodes", color = Color.White, fontSize = 20.sp, fontWeight = FontWeight.Bold, modifier = Modifier.padding(top = 8.dp))

                    val seasons = series.seasons ?: emptyList()
                    if (seasons.isNotEmpty()) {
                        LazyRow(
                            horizontalArrangement = Arrangement.spacedBy(10.dp),
                            contentPadding = PaddingValues(horizontal = 0.dp, vertical = 4.dp)
                        ) {
                            // The items are index-based with no keys. The remembered focus flag
                            // belongs to a slot position, not to a particular season.
                            items(seasons.size) { index ->
                                val season = seasons[index]
                                val isSelected = selectedSeasonId == season.id
                                var seasonFocused by remember { mutableStateOf(false) }

                                // Focusing a chip also selects it, so moving the D-pad across
                                // chips switches the episode row at once. Clicking selects as
                                // well. clip comes before background and border so both follow the
                                // rounded shape. The padding comes last, so it sits inside the
                                // border.
                                val itemModifier = Modifier
                                    .onFocusChanged {
                                        seasonFocused = it.isFocused
                                        if (it.isFocused || isSelected) {
                                            selectedSeasonId = season.id
                                        }
                                    }
                                    .clip(RoundedCornerShape(20.dp))
                                    .background(if (isSelected) Color(0xFF342924) else Color.Transparent)
                                    .border(
                                        2.dp,
                                        if (seasonFocused) Color.White else if (isSelected) Color(0xFF34D399) else Color.Gray,
                                        RoundedCornerShape(20.dp)
                                    )
                                    .clickable { selectedSeasonId = season.id }
                                    .focusable()
                                    .padding(horizontal = 16.dp, vertical = 8.dp)

                                // The selected chip gets bold white text and a green border.
                                // Unselected chips are grey, and a null name shows as "Season".
                                Text(
                                    text = season.name ?: "Season",
                                    color = if (isSelected) Color.White else Color.LightGray,
                                    fontSize = 13.sp,
                                    fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Medium,
                                    modifier = itemModifier
                                )
                            }
                        }
                    }

                    val allEpisodes = series.episodes ?: emptyList()
                    // The filter is skipped when nothing is selected or the series has no seasons
                    // list. For example, with "s1" selected and episodes in s1, s1 and s2, two
                    // cards show. An id that matches no episode leaves the row empty.
                    val filteredEpisodes = if (selectedSeasonId == null || series.seasons.isNullOrEmpty()) {
                        allEpisodes
                    } else {
                        allEpisodes.filter { it.seasonId == selectedSeasonId }
                    }

                    LazyRow(
                        horizontalArrangement = Arrangement.spacedBy(14.dp),
                        contentPadding = PaddingValues(horizontal = 0.dp, vertical = 4.dp)
                    ) {
                        items(filteredEpisodes.size) { index ->
                            val ep = filteredEpisodes[index]
                            var epFocused by remember { mutableStateOf(false) }
                            // The thumbnail falls back from the episode's own images to the series
                            // posters. It can still be null; it is passed to AsyncImage as is and
                            // to onPlay as "".
                            val epThumb = ep.videoImageThumb ?: ep.videoImage ?: series.mainPoster ?: series.poster

                            val epModifier = Modifier
                                .onFocusChanged { epFocused = it.isFocused }
                                .width(180.dp)
                                .clip(RoundedCornerShape(10.dp))
                                .background(Color(0xFF201D1C), RoundedCornerShape(10.dp))
                                .border(
                                    width = 3.dp,
                                    color = if (epFocused) Color.White else Color.Transparent,
                                    shape = RoundedCornerShape(10.dp)
                                )
                                .clickable {
                                    // A locked item opens the subscribe dialog instead of playing.
                                    // Otherwise the first non-null URL in the chain url, url1080,
                                    // url720, url480 is taken. A null or blank result does
                                    // nothing.
                                    if (isLockedContent && !isSubscribed) {
                                        showSubscribeDialog = true
                                    } else {
                                        val streamUrl = ep.url ?: ep.url1080 ?: ep.url720 ?: ep.url480
                                        if (!streamUrl.isNullOrBlank()) {
                                            // The arguments are the stream, the episode title, the
                                            // series name and the thumbnail, in the order url,
                                            // title, subtitle, imageUrl.
                                            onPlay(
                                                streamUrl,
                                                ep.title ?: "",
                                                series.name ?: "",
                                                epThumb ?: ""
                                            )
                                        }
                                    }
                                }
                                .focusable()
                                .padding(6.dp)

                            Column(
                                modifier = epModifier,
                                verticalArrangement = Arrangement.spacedBy(6.dp)
                            ) {
                                // The thumbnail box has a fixed 100dp height inside the 180dp
                                // card. The image is cropped to fill it, and the overlays below
                                // align inside it.
                                Box(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .height(100.dp)
                                        .clip(RoundedCornerShape(6.dp))
                                        .background(Color(0xFF121112), RoundedCornerShape(6.dp))
                                ) {
                                    AsyncImage(
                                        model = epThumb,
                                        modifier = Modifier.fillMaxSize(),
                                        contentDescription = null,
                                        contentScale = ContentScale.Crop
                                    )
                                    // The lock overlay takes the place of the duration badge, so a
                                    // locked episode never shows its length.
                                    if (isLockedContent && !isSubscribed) {
                                        Box(
                                            modifier = Modifier
                                                .fillMaxSize()
                                                .background(Color.Black.copy(alpha = 0.4f)),
                                            contentAlignment = Alignment.Center
                                        ) {
                                            Icon(Icons.Default.Lock, contentDescription = null, tint = Color(0xFFFFD700), modifier = Modifier.size(24.dp))
                                        }
                                    } else {
                                        Box(
                                            modifier = Modifier
                                                .align(Alignment.BottomCenter)
                                                .fillMaxWidth()
                                                .padding(4.dp)
                                                .clip(RoundedCornerShape(4.dp))
                                                .background(Color.Black.copy(alpha = 0.88f))
                                                .padding(horizontal = 6.dp, vertical = 2.dp),
                                            contentAlignment = Alignment.Center
                                        ) {
                                            // A missing duration is shown as "0".
                                            Text(text = ep.duration ?: "0", color = Color.White, fontSize = 10.sp, fontWeight = FontWeight.Bold)
                                        }
                                    }
                                }
                                // A missing episode number is shown as "Episode 0".
                                Text(text = "Episode ${ep.episodeNum ?: 0}", color = Color(0xFF34D399), fontSize = 11.sp, fontWeight = FontWeight.ExtraBold)
                                Text(text = ep.title ?: "", color = Color.White, fontSize = 12.sp, maxLines = 2, overflow = TextOverflow.Ellipsis)
                            }
                        }
                    }
                }

                if (movie != null) {
                    val related = movie.related ?: emptyList()
                    // The server's related list is preferred. Otherwise the home screen's recent
                    // movies are used, without the current movie. For example, with related empty
                    // and recent [A, B, current], the result is [A, B].
                    val recommended = if (related.isNotEmpty()) related else recentMovies.filter { it.id != movie.id }
                    if (recommended.isNotEmpty()) {
                        Text(text = "Related Movies", color = Color.White, fontSize = 20.sp, fontWeight = FontWeight.Bold, modifier = Modifier.padding(top = 6.dp))
                        LazyRow(
                            horizontalArrangement = Arrangement.spacedBy(14.dp),
                            contentPadding = PaddingValues(horizontal = 0.dp, vertical = 4.dp)
                        ) {
                            items(recommended.size) { index ->
                                val m = recommended[index]
                                var itemFocused by remember { mutableStateOf(false) }
                                val movieThumb = m.imageThumb ?: m.image ?: ""
                                val itemModifier = Modifier
                                    .onFocusChanged { itemFocused = it.isFocused }
                                    .width(180.dp)
                                    .clip(RoundedCornerShape(10.dp))
                                    .background(Color(0xFF201D1C), RoundedCornerShape(10.dp))
                                    .border(
                                        width = 3.dp,
                                        color = if (itemFocused) Color.White else Color.Transparent,
                                        shape = RoundedCornerShape(10.dp)
                                    )
                                    .clickable {
                                        // The stream URL is only checked to decide whether the
                                        // card is playable. The click does not call onPlay; it
                                        // asks the view model to load that movie by id, and the
                                        // page then shows it.
                                        val streamUrl = m.url ?: m.url1080 ?: m.url720 ?: m.url480
                                        if (!streamUrl.isNullOrBlank()) {
                                            viewModel.playRelatedContent("movies", m.id)
                                        }
                                    }
                                    .focusable()
                                    .padding(6.dp)

                                Column(
                                    modifier = itemModifier,
                                    verticalArrangement = Arrangement.spacedBy(6.dp)
                                ) {
                                    Box(
                                        modifier = Modifier
                                            .fillMaxWidth()
                                            .height(100.dp)
                                            .clip(RoundedCornerShape(6.dp))
                                            .background(Color(0xFF121112), RoundedCornerShape(6.dp))
                                    ) {
                                        AsyncImage(
                                            model = movieThumb,
                                            modifier = Modifier.fillMaxSize(),
                                            contentDescription = null,
                                            contentScale = ContentScale.Crop
                                        )
                                    }
                                    // Shows the first comma-separated genre, untrimmed. For
                                    // example, "Drama, Crime" shows "Drama". Null genres show
                                    // "Action", and an empty string shows empty text.
                                    Text(text = m.genres?.split(",")?.firstOrNull() ?: "Action", color = Color(0xFF34D399), fontSize = 11.sp, fontWeight = FontWeight.ExtraBold)
                                    Text(text = m.title ?: "", color = Color.White, fontSize = 12.sp, maxLines = 2, overflow = TextOverflow.Ellipsis)
                                }
                            }
                        }
                    }
                }

                // A movie's cast is preferred; when it is null, the series' cast is tried. Live
                // channels have no cast, so the section is hidden for them.
                val castList = movie?.casts ?: series?.casts
                if (!castList.isNullOrEmpty()) {
                    Text(text = "Cast & Crew", color = Color.White, fontSize = 20.sp, fontWeight = FontWeight.Bold, modifier = Modifier.padding(top = 6.dp))
                    LazyRow(
                        horizontalArrangement = Arrangement.spacedBy(14.dp),
                        contentPadding = PaddingValues(horizontal = 0.dp, vertical = 4.dp)
                    ) {
                        items(castList.size) { index ->
                            val cast = castList[index]
                            // A null cast id is passed to onCastClick as "".
                            TvCastCard(
                                cast = cast,
                                onClick = { onCastClick(cast.id ?: "") }
                            )
                        }
                    }
                }

                // This section appears only for a live channel when the home data has channels.
                // Those channels come from HomeViewModel, not from the loaded details.
                if (live != null && channels.isNotEmpty()) {
                    Text(text = "Related Live Channels", color = Color.White, fontSize = 20.sp, fontWeight = FontWeight.Bold, modifier = Modifier.padding(top = 6.dp))
                    LazyRow(
                        horizontalArrangement = Arrangement.spacedBy(14.dp),
                        contentPadding = PaddingValues(horizontal = 0.dp, vertical = 4.dp)
                    ) {
                        // The filter runs inside the LazyRow content and removes the channel being
                        // shown, so it does not list itself.
                        val relatedChannels = channels.filter { it.id != live.id }
                        items(relatedChannels.size) { index ->
                            val ch = relatedChannels[index]
                            var itemFocused by remember { mutableStateOf(false) }
                            val channelThumb = ch.thumb ?: ""
                            val itemModifier = Modifier
                                .onFocusChanged { itemFocused = it.isFocused }
                                .width(180.dp)
                                .aspectRatio(16f / 10f)
                                .clip(RoundedCornerShape(8.dp))
                                .background(Color(0xFF201D1C), RoundedCornerShape(8.dp))
                                .border(
                                    width = 3.dp,
                                    color = if (itemFocused) Color.White else Color.Transparent,
                                    shape = RoundedCornerShape(8.dp)
                                )
                                .clickable {
                                    // Channels use their own fallback chain, url then url2 then
                                    // url3. As with movies, the click loads the channel in place
                                    // through playRelatedContent instead of playing it directly.
                                    val streamUrl = ch.url ?: ch.url2 ?: ch.url3
                                    if (!streamUrl.isNullOrBlank()) {
                                        viewModel.playRelatedContent("live_channels", ch.id)
                                    }
                                }
                                .focusable()
                                .padding(12.dp)

                            // SpaceBetween inside the fixed 16:10 card puts the logo at the top
                            // and the name at the bottom. ContentScale.Fit keeps the whole logo
                            // visible.
                            Column(
                                modifier = itemModifier,
                                verticalArrangement = Arrangement.SpaceBetween
                            ) {
                                AsyncImage(
                                    model = channelThumb,
                                    modifier = Modifier
                                        .height(50.dp)
                                        .fillMaxWidth(),
                                    contentDescription = null,
                                    contentScale = ContentScale.Fit
                                )
                                Text(text = ch.name ?: "", color = Color.White, fontSize = 13.sp, fontWeight = FontWeight.SemiBold, maxLines = 1, overflow = TextOverflow.Ellipsis)
                            }
                        }
                    }
                }
            }
        }

        // The overlay is composed last so it sits on top of the page. The requester is remembered
        // inside this branch, so a new one is created each time the dialog opens.
        if (showSubscribeDialog) {
            val dialogFocusRequester = remember { FocusRequester() }
            // The short delay lets the Dismiss button attach dialogFocusRequester first. If focus
            // is still requested too early, the exception is caught and only printed, and the
            // dialog stays open without initial focus.
            LaunchedEffect(showSubscribeDialog) {
                delay(80)
                try {
                    dialogFocusRequester.requestFocus()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            // The target page address is percent-encoded as UTF-8, so it travels as a single query
            // value. The QR image service returns a 260x260 picture, which AsyncImage loads below.
            val qrUrl = "https://api.qrserver.com/v1/create-qr-code/?size=260x260&data=" + URLEncoder.encode("https://exampletv.example/membership_plan", "UTF-8")

            // The 90% black scrim fills the screen and contains the whole dialog. Its modifiers
            // handle input for everything inside it.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.Black.copy(alpha = 0.90f))
                    // Taps on the overlay stop here, and the D-pad cannot move focus out of the
                    // dialog to the hidden controls behind it.
                    .pointerInput(Unit) { detectTapGestures { } }
                    .focusProperties { onExit = { cancelFocusChange() } }
                    .focusGroup()
                    .onPreviewKeyEvent {
                        // Back or Escape closes the dialog and is consumed here, so that key press
                        // only dismisses the dialog. Any other key passes through to the focused
                        // button.
                        if (it.type == KeyEventType.KeyDown && (it.key == Key.Back || it.key == Key.Escape)) {
                            showSubscribeDialog = false
                            true
                        } else {
                            false
                        }
                    },
                contentAlignment = Alignment.Center
            ) {
                // A 620dp card with a flexible text column on the left and a fixed-size QR column
                // on the right.
                Row(
                    modifier = Modifier
                        .width(620.dp)
                        .background(Color(0xFF16171E), RoundedCornerShape(18.dp))
                        .border(1.5.dp, Color.White.copy(alpha = 0.2f), RoundedCornerShape(18.dp))
                        .padding(28.dp),
                    horizontalArrangement = Arrangement.spacedBy(24.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // weight(1f) gives this column all the width not taken by the QR column and
                    // the 24dp gap.
                    Column(
                        modifier = Modifier.weight(1f),
                        verticalArrangement = Arrangement.spacedBy(14.dp)
                    ) {
                        // The header row puts a circled lock icon next to the dialog title.
                        Row(
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.spacedBy(10.dp)
                        ) {
                            Box(
                                modifier = Modifier
                                    .size(38.dp)
                                    .background(RedPrimary.copy(alpha = 0.15f), CircleShape)
                                    .border(1.5.dp, RedPrimary, CircleShape),
                                contentAlignment = Alignment.Center
                            ) {
                                Icon(Icons.Default.Lock, contentDescription = null, modifier = Modifier.size(20.dp), tint = RedPrimary)
                            }
                            Text(text = "Subscription Required", color = Color.White, fontSize = 20.sp, fontWeight = FontWeight.Bold)
                        }

                        Text(
                            text = "An active membership plan is required to stream this premium content.",
                            color = Color.LightGray,
                            fontSize = 14.sp,
                            lineHeight = 20.sp
                        )

                        Text(
                            text = "• Scan QR code to view plans at exampletv.example/membership_plan\n• Or open your Example TV Mobile App > Profile to renew",
                            color = Color(0xFFB0B0B0),
                            fontSize = 13.sp,
                            lineHeight = 20.sp
                        )

                        Spacer(modifier = Modifier.height(4.dp))

                        var dismissFocused by remember { mutableStateOf(false) }
                        // This is the only focusable control in the dialog, and it receives the
                        // initial focus through dialogFocusRequester. onClick and the centre or
                        // Enter handler both just clear the shared flag.
                        Button(
                            onClick = { showSubscribeDialog = false },
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(46.dp)
                                .focusRequester(dialogFocusRequester)
                                .onFocusChanged { dismissFocused = it.isFocused }
                                .border(3.dp, if (dismissFocused) Color.White else Color.Transparent, RoundedCornerShape(8.dp))
                                .focusable()
                                .onPreviewKeyEvent {
                                    if (it.type == KeyEventType.KeyDown && (it.key == Key.DirectionCenter || it.key == Key.Enter)) {
                                        showSubscribeDialog = false
                                        true
                                    } else false
                                },
                            shape = RoundedCornerShape(8.dp),
                            colors = ButtonDefaults.buttonColors(containerColor = RedPrimary)
                        ) {
                            Text(text = "Dismiss", fontWeight = FontWeight.Bold)
                        }
                    }

                    Column(
                        horizontalAlignment = Alignment.CenterHorizontally,
                        verticalArrangement = Arrangement.spacedBy(8.dp)
                    ) {
                        // The white padded box keeps a light margin around the QR image so it
                        // stays readable on the dark card.
                        Box(
                            modifier = Modifier
                                .size(170.dp)
                                .clip(RoundedCornerShape(16.dp))
                                .background(Color.White)
                                .padding(12.dp),
                            contentAlignment = Alignment.Center
                        ) {
                            // The QR image is loaded from qrUrl and scaled with Fit, so the whole
                            // code stays visible inside the padded square.
                            AsyncImage(
                                model = qrUrl,
                                contentDescription = "Scan to Subscribe",
                                contentScale = ContentScale.Fit,
                                modifier = Modifier.fillMaxSize()
                            )
                        }
                        Text(text = "Scan to Subscribe", color = Color.White.copy(alpha = 0.8f), fontSize = 12.sp, fontWeight = FontWeight.SemiBold)
                    }
                }
            }
        }
    }
}

// The Watch button's action (WatchClickAction): a locked item for a non-subscriber
// opens the subscribe dialog instead of playing.
// Nothing happens when every stream URL is null or blank; no message is shown.
// For a series this always plays the first episode of the full list, whatever
// season is selected.
fun onPlayClick(
    requiresSub: Boolean,
    isSubscribed: Boolean,
    series: Series?,
    movie: Movie?,
    channel: Channel?,
    onPlay: (String, String, String, String) -> Unit,
    showSubscribeDialogState: MutableState<Boolean>
) {
    // requiresSub is only acted on for a non-subscriber. A subscriber with requiresSub true falls
    // through to playback.
    if (requiresSub && !isSubscribed) {
        showSubscribeDialogState.value = true
    } else {
        // Null when episodes is null or empty. Every series value below then depends only on
        // series fields, and streamUrl is null, so nothing plays.
        val firstEp = series?.episodes?.firstOrNull()

        // Branch order differs from the other lookups, but at most one of
        // movie, channel and series is expected to be set, so the order decides
        // nothing then. Each chain takes the first non-null URL, highest
        // quality after the plain url.
        val streamUrl = when {
            movie != null -> movie.url ?: movie.url1080 ?: movie.url720 ?: movie.url480
            channel != null -> channel.url ?: channel.url2 ?: channel.url3
            series != null -> firstEp?.url ?: firstEp?.url1080 ?: firstEp?.url720 ?: firstEp?.url480
            else -> null
        }
        // For a series, the episode title is preferred and the series name is used when it is
        // missing.
        val contentTitle = when {
            movie != null -> movie.title ?: ""
            channel != null -> channel.name ?: ""
            series != null -> firstEp?.title ?: series.name ?: ""
            else -> ""
        }
        // Series is checked first here. A movie always reaches the else branch and gets "Streaming
        // Now".
        val contentSubtitle = when {
            series != null -> series.name ?: "Series Stream"
            channel != null -> "Live TV Streaming"
            else -> "Streaming Now"
        }
        // For a series, the image falls back from episode images to series posters, and finally to
        // "".
        val contentImg = when {
            movie != null -> movie.imageThumb ?: movie.image ?: ""
            channel != null -> channel.thumb ?: ""
            series != null -> firstEp?.videoImageThumb ?: firstEp?.videoImage ?: series.mainPoster ?: series.poster ?: ""
            else -> ""
        }

        // The play callback gets its arguments in the order url, title, subtitle, image, the same
        // order as the episode cards use.
        if (!streamUrl.isNullOrBlank()) {
            onPlay(streamUrl, contentTitle, contentSubtitle, contentImg)
        }
    }
}

/**
 * Draws one cast member as a circular photo above a single-line name, in a 100dp column. The
 * card's focus flag drives a white border. Clicking hands control back through onClick, and the
 * caller decides what opening a cast member means.
 */
@Composable
fun TvCastCard(
    cast: Cast,
    onClick: () -> Unit
) {
    var isFocused by remember { mutableStateOf(false) }
    // The width is set first, so the border is drawn around the full 100dp. clickable comes before
    // focusable in the chain.
    val modifier = Modifier
        .width(100.dp)
        .onFocusChanged { isFocused = it.isFocused }
        .border(2.dp, if (isFocused) Color.White else Color.Transparent, RoundedCornerShape(8.dp))
        .clickable(onClick = onClick)
        .focusable()

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // cast.image may be null. The dark grey background, clipped to the circle, then stays
        // visible as a placeholder behind the crop.
        AsyncImage(
            model = cast.image,
            contentDescription = cast.name,
            modifier = Modifier
                .size(72.dp)
                .clip(CircleShape)
                .background(Color.DarkGray),
            contentScale = ContentScale.Crop
        )
        Spacer(modifier = Modifier.height(4.dp))
        // The name is cut to one centred line with an ellipsis, so long names don't change the
        // card height. A null name shows as empty text.
        Text(
            text = cast.name ?: "",
            color = Color.White,
            fontSize = 12.sp,
            textAlign = TextAlign.Center,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )
    }
}
