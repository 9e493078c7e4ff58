/*
 * Builds the TV interface: a left rail of menu entries and, beside it, the screen for the chosen
 * entry, with each tab reading its state from its own Hilt view model. The chosen entry is held in
 * HomeViewModel.selectedTvMenuTag as a title string, so both the rail highlight and the content
 * switch compare against TvMenu titles. The cards and chips keep D-pad focus in remembered local
 * state and redraw their border, scale or color from it. The browse tabs and the watchlist place
 * their items in TvBrowseGrid, which puts placeholder cells in front while a first page loads.
 * Clicks leave this code only through the onNavigateToDetails, onPlay and onLogout callbacks.
 */
package com.cyrora.labs.ui.tv

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Info
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import coil.compose.AsyncImage
import com.cyrora.labs.data.local.PlaybackItem
import com.cyrora.labs.data.remote.models.Channel
import com.cyrora.labs.data.remote.models.DynamicHomeSection
import com.cyrora.labs.data.remote.models.Movie
import com.cyrora.labs.data.remote.models.Series
import com.cyrora.labs.data.remote.models.Slider
import com.cyrora.labs.data.remote.models.Sport
import com.cyrora.labs.data.remote.models.TrendingItem
import com.cyrora.labs.ui.home.HomeViewModel
import com.cyrora.labs.ui.livetv.LiveTvViewModel
import com.cyrora.labs.ui.movies.MoviesViewModel
import com.cyrora.labs.ui.profile.ProfileViewModel
import com.cyrora.labs.ui.search.POPULAR_GENRES
import com.cyrora.labs.ui.search.SearchViewModel
import com.cyrora.labs.ui.series.SeriesViewModel
import com.cyrora.labs.ui.watchlist.WatchlistViewModel

/**
 * Labels are stored as RowScope lambdas so they can be passed straight as a Button's content
 * parameter; the empty watchlist passes homeButtonLabel that way.
 */
internal val settingsLabel: @Composable RowScope.() -> Unit = @Composable { Text("Settings") }

internal val logOutLabel: @Composable RowScope.() -> Unit = @Composable { Text("Log Out") }

internal val homeButtonLabel: @Composable RowScope.() -> Unit = @Composable { Text("Home") }

/**
 * A full-width row holding one 80 by 100dp dark rounded box. TvSearchContent adds it as a
 * whole-line grid item while a search is loading and has no results yet.
 */
internal val firstSearchPlaceholderRow: @Composable LazyGridItemScope.() -> Unit = @Composable {
    Row(Modifier.fillMaxWidth()) {
        Box(
            modifier = Modifier.clip(
                RoundedCornerShape(10.dp)
            ).width(80.dp).height(100.dp).background(
                Color.DarkGray
            )
        )
    }
}

/**
 * Same as firstSearchPlaceholderRow; the items share one shape, so change them together to keep the grid uniform.
 */
internal val secondSearchPlaceholderRow: @Composable LazyGridItemScope.() -> Unit = @Composable {
    Row(Modifier.fillMaxWidth()) {
        Box(
            modifier = Modifier.clip(
                RoundedCornerShape(10.dp)
            ).width(80.dp).height(100.dp).background(
                Color.DarkGray
            )
        )
    }
}

/**
 * Same as firstSearchPlaceholderRow and secondSearchPlaceholderRow.
 */
internal val thirdSearchPlaceholderRow: @Composable LazyGridItemScope.() -> Unit = @Composable {
    Row(Modifier.fillMaxWidth()) {
        Box(
            modifier = Modifier.clip(
                RoundedCornerShape(10.dp)
            ).width(80.dp).height(100.dp).background(
                Color.DarkGray
            )
        )
    }
}

internal val deleteEverythingLabel: @Composable RowScope.() -> Unit = @Composable { Text("Delete Everything") }

/**
 * Placeholder cell for TvBrowseGrid. The index argument is ignored, and the width stays between
 * 120 and 200dp within its cell. The background is applied before the 12dp padding, so the empty
 * box is 24dp tall and the grey fill covers all of it.
 */
internal val gridPlaceholderCell: @Composable LazyGridItemScope.(Int) -> Unit = @Composable { _ ->
    Box(
        Modifier.widthIn(120.dp, 200.dp).background(
            Color.DarkGray.copy(alpha = 0.6f),
            RoundedCornerShape(8.dp)
        ).padding(12.dp)
    )
}

/**
 * Brand red shared by the logo, the focused rail entry, selected chips, badges, progress bars, the
 * spinners and the empty-watchlist button.
 */
private val TvRed = Color(0xFFE50914)

/**
 * The TV's main route: a left menu rail (TvMenu) and the content of the selected entry. The
 * selection is HomeViewModel.selectedTvMenuTag (a menu title); Log Out signs out through
 * ProfileViewModel and then calls onLogout.
 */
@Composable
fun TvMainScreen(
    onNavigateToDetails: (String, String) -> Unit,
    onPlay: (String, String, String, String, String, String) -> Unit,
    onLogout: () -> Unit,
    homeViewModel: HomeViewModel = hiltViewModel(),
    profileViewModel: ProfileViewModel = hiltViewModel()
) {
    // Rail order. Logout is last, and it never becomes the stored selection because its click
    // signs out instead.
    val menu = listOf(TvMenu.Home, TvMenu.Movies, TvMenu.Series, TvMenu.LiveTv, TvMenu.Watchlist, TvMenu.Search, TvMenu.Logout)
    Row(Modifier.fillMaxSize()) {
        // The rail has a fixed 210dp width. Its 6dp spacing separates the logo from the first
        // entry and each entry from the next.
        Column(
            Modifier.fillMaxHeight().width(210.dp).background(Color(0xFF0B0B0D)).padding(horizontal = 12.dp, vertical = 24.dp),
            verticalArrangement = Arrangement.spacedBy(6.dp)
        ) {
            Text("CYRORA", color = TvRed, fontSize = 26.sp, fontWeight = FontWeight.Black, modifier = Modifier.padding(start = 14.dp, bottom = 20.dp))
            menu.forEach { item ->
                TvMenuItem(item, selected = item.title == homeViewModel.selectedTvMenuTag) {
                    // Log Out hands onLogout to ProfileViewModel.logout rather than calling it
                    // here, so navigation away happens only when that call invokes it. Any other
                    // entry replaces the stored title, which recomposes the content switch below.
                    if (item == TvMenu.Logout) profileViewModel.logout(onLogout) else homeViewModel.selectedTvMenuTag = item.title
                }
            }
        }
        // weight(1f) gives the content all the width left after the 210dp rail.
        Box(Modifier.weight(1f).fillMaxHeight()) {
            // The match is on title strings. The else branch covers Home and any tag equal to none
            // of the listed titles, so an unknown value shows the Home content.
            when (homeViewModel.selectedTvMenuTag) {
                TvMenu.Movies.title -> TvMoviesBrowseContent(onNavigateToDetails)
                TvMenu.Series.title -> TvSeriesBrowseContent(onNavigateToDetails)
                TvMenu.LiveTv.title -> TvLiveTvBrowseContent(onNavigateToDetails)
                TvMenu.Watchlist.title -> TvWatchlistContent(onNavigateToDetails, onHome = { homeViewModel.selectedTvMenuTag = TvMenu.Home.title })
                TvMenu.Search.title -> TvSearchContent(onNavigateToDetails)
                else -> {
                    val uiState = homeViewModel.uiState
                    val homeData = uiState.homeData
                    // The watch history is collected only while the Home branch is composed; on
                    // return, collectAsState starts from the StateFlow's current value.
                    val continueWatching by profileViewModel.offlineWatchHistory.collectAsState()
                    // Loaded data takes priority over an error, so if data is present an error is
                    // not shown; the spinner appears only when there is neither data nor error.
                    when {
                        homeData != null -> TvHomeContent(
                            homeData.sliders, continueWatching, homeData.trendingItems, homeData.channels,
                            homeData.recentMovies, homeData.recentSeries, homeData.sports, homeData.dynamicSections,
                            onNavigateToDetails, onPlay
                        )
                        uiState.error != null -> Text(uiState.error, color = Color.LightGray, fontSize = 18.sp, modifier = Modifier.align(Alignment.Center))
                        else -> CircularProgressIndicator(color = TvRed, modifier = Modifier.align(Alignment.Center))
                    }
                }
            }
        }
    }
}

/** One rail entry: red while focused, a light fill while selected; OK selects it. */
@Composable
private fun TvMenuItem(item: TvMenu, selected: Boolean, onClick: () -> Unit) {
    // Focus is kept per entry in remembered state, while selection comes from the caller.
    var isFocused by remember { mutableStateOf(false) }
    val tint = if (selected || isFocused) Color.White else Color.Gray
    // The background shows red while focused even if the entry is selected, and the selected fill
    // shows only when the entry is unfocused; the tint turns white for either state.
    // onFocusChanged sits before clickable so it observes the focus target that clickable adds.
    Row(
        Modifier.fillMaxWidth().clip(RoundedCornerShape(10.dp))
            .background(if (isFocused) TvRed else if (selected) Color.White.copy(alpha = 0.12f) else Color.Transparent)
            .onFocusChanged { isFocused = it.isFocused }
            .clickable(onClick = onClick)
            .padding(horizontal = 14.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The icon has no description because the title beside it already names the entry.
        Icon(item.icon, contentDescription = null, tint = tint, modifier = Modifier.size(22.dp))
        Spacer(Modifier.width(12.dp))
        Text(item.title, color = tint, fontSize = 16.sp, fontWeight = if (selected) FontWeight.Bold else FontWeight.Medium)
    }
}

/**
 * The Home tab: hero slider, continue watching, trending, live channels, latest movies and series,
 * sports, then the server's sections in DynamicHomeSectionComparator order (tvListContent).
 */
@Composable
fun TvHomeContent(
    sliders: List<Slider>,
    continueWatching: List<PlaybackItem>,
    trendingItems: List<TrendingItem>,
    channels: List<Channel>,
    movies: List<Movie>,
    series: List<Series>,
    sports: List<Sport>,
    dynamicSections: List<DynamicHomeSection>,
    onNavigateToDetails: (String, String) -> Unit,
    onPlay: (String, String, String, String, String, String) -> Unit
) {
    // The column's content is the LazyListScope lambda returned by TvHomeListContent, built from
    // the same ten arguments in the same order.
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(24.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        content = TvHomeListContent(sliders, continueWatching, trendingItems, channels, movies, series, sports, dynamicSections, onNavigateToDetails, onPlay)
    )
}

/** The Home tab's rows, in the order TvHomeContent passes its lists; empty lists add no row. */
@Suppress("UNCHECKED_CAST")
fun tvListContent(
    sliders: List<*>,
    continueWatching: List<*>,
    trendingItems: List<*>,
    channels: List<*>,
    movies: List<*>,
    series: List<*>,
    sports: List<*>,
    dynamicSections: List<*>,
    onNavigateToDetails: (String, String) -> Unit,
    onPlay: (String, String, String, String, String, String) -> Unit,
    scope: LazyListScope
) = with(scope) {
    // The casts are unchecked and only relabel the star-projected lists, so a list with the wrong
    // element type fails later, when a row reads an element. Each row is added only when its list
    // has entries, so with every fixed list empty the column holds just the dynamic sections.
    if (sliders.isNotEmpty()) item { TvHeroSliderItem(sliders as List<Slider>, onNavigateToDetails)(this) }
    if (continueWatching.isNotEmpty()) item { TvContinueWatchingSection(continueWatching as List<PlaybackItem>, onNavigateToDetails, onPlay)(this) }
    if (trendingItems.isNotEmpty()) item { TrendingItemsRow(trendingItems as List<TrendingItem>, onNavigateToDetails) }
    if (channels.isNotEmpty()) item { TvLiveChannelsRow(channels as List<Channel>, onNavigateToDetails) }
    if (movies.isNotEmpty()) item { TvMoviesRowItem(movies as List<Movie>, onNavigateToDetails)(this) }
    if (series.isNotEmpty()) item { TvHomeSeriesSection(series as List<Series>, onNavigateToDetails) }
    // Sports is the last fixed row. For the dynamic sections, sortedWith sorts a copy and leaves
    // the caller's list order untouched. postType is lowercased before matching, so "LiveTV"
    // matches "livetv", while a null postType goes to the general section row.
    if (sports.isNotEmpty()) item { TvHomeSportsSection(sports as List<Sport>, onNavigateToDetails) }
    // Live sections show their items as channel cards; the others route each item by its type.
    (dynamicSections as List<DynamicHomeSection>).sortedWith(DynamicHomeSectionComparator()).forEach { section ->
        when (section.postType?.lowercase()) {
            "live", "channel", "channels", "tv", "livetv" -> item { TvLiveTvSection(section, onNavigateToDetails)(this) }
            else -> item { TvSectionRowItem(section, onNavigateToDetails)(this) }
        }
    }
}

/** A row title. */
@Composable
fun TvContentRowHeader(title: String) {
    // Title text for each row, spaced 12dp above and 8dp below.
    Text(title, color = Color.White, fontSize = 20.sp, fontWeight = FontWeight.Bold, modifier = Modifier.padding(top = 12.dp, bottom = 8.dp))
}

/**
 * A poster card: focus (D-pad) scales it up and draws a white border, OK clicks it. Java pieces call
 * it as TvMainScreenKt.TvItemCard(String, String, Function0, Composer, int): no further parameters.
 */
@Composable
fun TvItemCard(title: String, imageUrl: String, onClick: () -> Unit) {
    var isFocused by remember { mutableStateOf(false) }
    // graphicsLayer scales only at draw time, so on focus the card grows 6% over its neighbours
    // without moving them. scaleY copies the scaleX just set in the same block, and onFocusChanged
    // precedes clickable so it sees that node's focus.
    Column(
        Modifier.width(150.dp)
            .graphicsLayer { scaleX = if (isFocused) 1.06f else 1f; scaleY = scaleX }
            .onFocusChanged { isFocused = it.isFocused }
            .clickable(onClick = onClick)
    ) {
        // A width of 150dp and a 2:3 ratio make the poster 225dp tall. The dark background shows
        // until the image loads, and the border is always drawn, transparent when unfocused, with
        // the same rounded shape as the clip.
        AsyncImage(
            model = imageUrl,
            contentDescription = null,
            contentScale = ContentScale.Crop,
            modifier = Modifier.fillMaxWidth().aspectRatio(2f / 3f).clip(RoundedCornerShape(8.dp)).background(Color(0xFF2A2A2A))
                .border(3.dp, if (isFocused) Color.White else Color.Transparent, RoundedCornerShape(8.dp))
        )
        // A single line with an ellipsis keeps every card the same height, whatever the title
        // length.
        Text(
            title,
            color = if (isFocused) Color.White else Color.LightGray,
            fontSize = 14.sp,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            modifier = Modifier.padding(top = 6.dp)
        )
    }
}

/** A filter chip: red when selected, a white border while focused. Java pieces call it with exactly these three. */
@Composable
fun TvFilterChip(label: String, selected: Boolean, onClick: () -> Unit) {
    var isFocused by remember { mutableStateOf(false) }
    // selectable, unlike clickable, exposes the selected state to accessibility services. As
    // elsewhere, onFocusChanged comes before it so it sees that node's focus.
    Box(
        Modifier.clip(RoundedCornerShape(20.dp))
            .background(if (selected) TvRed else Color(0xFF1E1F24))
            .border(2.dp, if (isFocused) Color.White else Color.Transparent, RoundedCornerShape(20.dp))
            .onFocusChanged { isFocused = it.isFocused }
            .selectable(selected = selected, onClick = onClick)
            .padding(horizontal = 18.dp, vertical = 8.dp)
    ) {
        // Selection is shown by bold text as well as by the red fill.
        Text(label, color = Color.White, fontSize = 14.sp, fontWeight = if (selected) FontWeight.Bold else FontWeight.Normal)
    }
}

/** The home banners in a row; a banner opens its item (slider type, post id). */
@Composable
fun TvHeroSlider(sliders: List<Slider>, onNavigateToDetails: (String, String) -> Unit) {
    LazyRow(horizontalArrangement = Arrangement.spacedBy(16.dp), contentPadding = PaddingValues(vertical = 4.dp)) {
        // Items are created by index without keys, so each banner's remembered focus state is tied
        // to its position in the list.
        items(sliders.size) { index ->
            val slider = sliders[index]
            var isFocused by remember { mutableStateOf(false) }
            // A click uses "movie" when type is null and the slider's own id when postId is null.
            // For example, a null type with postId "42" opens ("movie", "42").
            Box(
                Modifier.width(480.dp).height(220.dp).clip(RoundedCornerShape(14.dp)).background(Color(0xFF2A2A2A))
                    .border(3.dp, if (isFocused) Color.White else Color.Transparent, RoundedCornerShape(14.dp))
                    .onFocusChanged { isFocused = it.isFocused }
                    .clickable { onNavigateToDetails(slider.type ?: "movie", slider.postId ?: slider.id) }
            ) {
                // The image fills the whole banner. The text column sits at the bottom on a
                // gradient running from clear to 85% black.
                AsyncImage(model = slider.image, contentDescription = null, contentScale = ContentScale.Crop, modifier = Modifier.fillMaxSize())
                Column(
                    Modifier.align(Alignment.BottomStart).fillMaxWidth()
                        .background(Brush.verticalGradient(listOf(Color.Transparent, Color.Black.copy(alpha = 0.85f))))
                        .padding(20.dp)
                ) {
                    // A null title draws an empty line; a null description adds nothing.
                    Text(slider.title ?: "", color = Color.White, fontSize = 26.sp, fontWeight = FontWeight.Bold, maxLines = 1)
                    slider.description?.let { Text(it, color = Color.White.copy(alpha = 0.8f), fontSize = 14.sp, maxLines = 2) }
                }
            }
        }
    }
}

/**
 * A watched item with its progress: OK plays it from the history entry (url, title, subtitle,
 * type, id, image); the info button on it opens its details when the entry names them.
 */
@Composable
fun TvContinueWatchingCard(
    item: PlaybackItem,
    onNavigateToDetails: (String, String) -> Unit,
    onPlay: (String, String, String, String, String, String) -> Unit
) {
    var isFocused by remember { mutableStateOf(false) }
    // The same fallback title is both displayed and passed to onPlay.
    val title = item.title ?: "Video"
    Box(Modifier.width(260.dp)) {
        // The Column carries the play action, and the thumbnail border follows its focus. The info
        // icon below is a separate sibling focus target, so the D-pad can move between them.
        // onPlay receives mediaId, the title, an empty third argument, then type, id and image,
        // with nulls turned into empty strings.
        Column(
            Modifier.fillMaxWidth()
                .onFocusChanged { isFocused = it.isFocused }
                .clickable { onPlay(item.mediaId, title, "", item.type ?: "", item.id ?: "", item.image ?: "") }
        ) {
            Box(
                Modifier.fillMaxWidth().height(146.dp).clip(RoundedCornerShape(8.dp)).background(Color(0xFF2A2A2A))
                    .border(3.dp, if (isFocused) Color.White else Color.Transparent, RoundedCornerShape(8.dp))
            ) {
                AsyncImage(model = item.image, contentDescription = null, contentScale = ContentScale.Crop, modifier = Modifier.fillMaxSize())
                // Progress is position divided by duration and clamped to 0..1; for example, 1500
                // of 6000 gives 0.25. A duration of zero or less yields 0 without dividing, and a
                // position past the end shows a full bar.
                LinearProgressIndicator(
                    progress = { if (item.duration > 0) (item.position.toFloat() / item.duration).coerceIn(0f, 1f) else 0f },
                    modifier = Modifier.align(Alignment.BottomStart).fillMaxWidth(),
                    color = TvRed
                )
            }
            Text(title, color = if (isFocused) Color.White else Color.LightGray, fontSize = 14.sp, maxLines = 1, overflow = TextOverflow.Ellipsis, modifier = Modifier.padding(top = 6.dp))
        }
        // The info button is drawn only when both type and id are present, since
        // onNavigateToDetails takes both; the uses below depend on this check.
        if (item.type != null && item.id != null) {
            var infoFocused by remember { mutableStateOf(false) }
            // padding(4) before size(20) gives a 28dp round background around a 20dp icon, inset
            // 6dp from the top-right corner. Focus turns that background red.
            Icon(
                Icons.Outlined.Info, contentDescription = "Details", tint = Color.White,
                modifier = Modifier.align(Alignment.TopEnd).padding(6.dp).clip(RoundedCornerShape(50))
                    .background(if (infoFocused) TvRed else Color.Black.copy(alpha = 0.6f))
                    .onFocusChanged { infoFocused = it.isFocused }.clickable { onNavigateToDetails(item.type, item.id) }
                    .padding(4.dp).size(20.dp)
            )
        }
    }
}

/** A search result: poster, a MOVIE/SERIES badge, the language and an optional line under the title. */
@Composable
fun TvSearchItemCard(title: String, imageUrl: String, type: String, metaText: String? = null, lang: String? = null, onClick: () -> Unit) {
    var isFocused by remember { mutableStateOf(false) }
    // Width comes from the grid cell rather than a fixed size, and the 2:3 box makes the poster
    // height follow it.
    Column(
        Modifier.fillMaxWidth()
            .onFocusChanged { isFocused = it.isFocused }
            .clickable(onClick = onClick)
    ) {
        Box(
            Modifier.fillMaxWidth().aspectRatio(2f / 3f).clip(RoundedCornerShape(8.dp)).background(Color(0xFF2A2A2A))
                .border(3.dp, if (isFocused) Color.White else Color.Transparent, RoundedCornerShape(8.dp))
        ) {
            AsyncImage(model = imageUrl, contentDescription = null, contentScale = ContentScale.Crop, modifier = Modifier.fillMaxSize())
            // The type badge is always drawn, showing the caller's text exactly as given.
            Text(
                type, color = Color.White, fontSize = 10.sp, fontWeight = FontWeight.Bold,
                modifier = Modifier.align(Alignment.TopStart).padding(6.dp).background(TvRed, RoundedCornerShape(4.dp)).padding(horizontal = 5.dp, vertical = 1.dp)
            )
            // A null or blank language draws no badge.
            if (!lang.isNullOrBlank()) {
                Text(
                    lang, color = Color.White, fontSize = 10.sp,
                    modifier = Modifier.align(Alignment.TopEnd).padding(6.dp).background(Color.Black.copy(alpha = 0.7f), RoundedCornerShape(4.dp)).padding(horizontal = 5.dp, vertical = 1.dp)
                )
            }
        }
        Text(title, color = if (isFocused) Color.White else Color.LightGray, fontSize = 14.sp, maxLines = 1, overflow = TextOverflow.Ellipsis, modifier = Modifier.padding(top = 6.dp))
        // Only null hides the meta line; an empty string still adds an empty Text.
        if (metaText != null) Text(metaText, color = Color.Gray, fontSize = 12.sp, maxLines = 1)
    }
}

/** The Movies tab: genre and language chips (each row led by its "All" chip) above a poster grid that pages at its end. */
@Composable
fun TvMoviesBrowseContent(onNavigateToDetails: (String, String) -> Unit, viewModel: MoviesViewModel = hiltViewModel()) {
    val uiState = viewModel.uiState
    Column(Modifier.fillMaxSize().padding(24.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        LazyRow(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
            // Each chip row starts with a fixed "All" item, and the genre items follow with
            // indices from 0 up to genres.size. contentType lets the lazy row reuse compositions
            // between items whose types match.
            item { TvMoviesAllGenresItem(uiState, viewModel)(this) }
            items(uiState.genres.size, contentType = TvMoviesGenreContentType(TvMoviesNullContentType, uiState.genres)) { TvMoviesGenreItem(uiState.genres, uiState, viewModel)(this, it) }
        }
        LazyRow(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
            item { TvMoviesAllLanguagesItem(uiState, viewModel)(this) }
            items(uiState.languages.size, contentType = TvMoviesLanguageContentType(TvMoviesLanguageNullContentType, uiState.languages)) { TvMoviesLanguageItem(uiState.languages, uiState, viewModel)(this, it) }
        }
        // Placeholders need both an empty list and loading. Loading further pages while movies are
        // shown adds none, and a finished load with no movies leaves the grid empty.
        TvBrowseGrid(uiState.movies.isEmpty() && uiState.isLoading) {
            items(uiState.movies.size, contentType = TvMoviesMovieContentType(uiState.movies)) { TvMoviesMovieItem(uiState.movies, uiState, viewModel, onNavigateToDetails)(this, it) }
        }
    }
}

/** The Series tab: as Movies, drawn by the Java pieces GenreItemContent, LanguageItemContent and SeriesGridItemContent. */
@Composable
fun TvSeriesBrowseContent(onNavigateToDetails: (String, String) -> Unit, viewModel: SeriesViewModel = hiltViewModel()) {
    val uiState = viewModel.uiState
    Column(Modifier.fillMaxSize().padding(24.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        LazyRow(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
            item { TvSeriesAllGenresItem(uiState, viewModel)(this) }
            // The cast through Any lets the returned object pass as itemContent without a
            // compile-time check of its signature. It must still accept a LazyItemScope and an
            // index when the row composes.
            items(
                uiState.genres.size, contentType = GenreItemContentType(GenreItemNullContentType, uiState.genres),
                itemContent = GenreItemContent(uiState.genres, uiState, viewModel) as Any as (@Composable LazyItemScope.(Int) -> Unit)
            )
        }
        LazyRow(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
            item { TvSeriesAllLanguagesItem(uiState, viewModel)(this) }
            items(
                uiState.languages.size, contentType = LanguageItemContentType(LanguageItemNullContentType, uiState.languages),
                itemContent = LanguageItemContent(uiState.languages, uiState, viewModel) as Any as (@Composable LazyItemScope.(Int) -> Unit)
            )
        }
        TvBrowseGrid(uiState.series.isEmpty() && uiState.isLoading) {
            // The same unchecked cast, here to the grid item lambda type.
            items(
                uiState.series.size, contentType = SeriesGridItemContentType(uiState.series),
                itemContent = SeriesGridItemContent(uiState.series, uiState, viewModel, onNavigateToDetails) as Any as (@Composable LazyGridItemScope.(Int) -> Unit)
            )
        }
    }
}

/** The Live TV tab: category chips led by "All Categories" above a channel grid that pages at its end. */
@Composable
fun TvLiveTvBrowseContent(onNavigateToDetails: (String, String) -> Unit, viewModel: LiveTvViewModel = hiltViewModel()) {
    val uiState = viewModel.uiState
    Column(Modifier.fillMaxSize().padding(24.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        LazyRow(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
            // Unlike the other tabs, LiveTvAllCategoriesItem is called directly inside the item
            // block instead of returning a lambda that is then invoked with the scope.
            item { LiveTvAllCategoriesItem(uiState, viewModel) }
            // Here { null } takes the place of the named null content type the movie tab passes.
            items(uiState.categories.size, contentType = TvLiveTvBrowseItemContentType({ null }, uiState.categories)) { TvLiveTvCategoryChipItem(uiState.categories, uiState, viewModel)(this, it) }
        }
        // Placeholders show only while the channel list is empty and still loading.
        TvBrowseGrid(uiState.channels.isEmpty() && uiState.isLoading) {
            items(uiState.channels.size, contentType = TvLiveTvChannelNoContentType(uiState.channels)) { TvLiveTvChannelItem(uiState.channels, uiState, viewModel, onNavigateToDetails)(this, it) }
        }
    }
}

/** The browse tabs' poster grid; while the first page loads it shows placeholder cells (gridPlaceholderCell). */
@Composable
private fun TvBrowseGrid(placeholders: Boolean, content: LazyGridScope.() -> Unit) {
    // Adaptive(140.dp) fits as many columns of at least 140dp as the width allows, counting the
    // 16dp gaps. For example, a 702dp-wide grid gets 4 columns of about 163dp.
    LazyVerticalGrid(
        columns = GridCells.Adaptive(140.dp),
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(vertical = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        // Twelve placeholder cells come before the caller's items. Every caller passes true only
        // when its list is empty, so the placeholders never mix with real cards.
        if (placeholders) items(12, itemContent = gridPlaceholderCell)
        content()
    }
}

/** The Watchlist tab: the user's saved titles; an empty list offers the way back Home (homeButtonLabel). */
@Composable
fun TvWatchlistContent(onNavigateToDetails: (String, String) -> Unit, onHome: () -> Unit, viewModel: WatchlistViewModel = hiltViewModel()) {
    val items = viewModel.watchlistItems
    Column(Modifier.fillMaxSize().padding(24.dp)) {
        TvContentRowHeader("My Watchlist")
        // Items take priority over loading, so a reload with saved titles keeps showing them. The
        // spinner appears only for an empty list still loading, and the empty message only once
        // loading has ended.
        when {
            items.isNotEmpty() -> TvBrowseGrid(false) {
                items(items.size, contentType = TvWatchlistItemContentType(TvWatchlistNullContentType, items)) { TvWatchlistItemContent(items, onNavigateToDetails)(this, it) }
            }
            viewModel.isLoading -> CircularProgressIndicator(color = TvRed)
            else -> {
                Text("Your watchlist is empty", color = Color.LightGray, fontSize = 18.sp, modifier = Modifier.padding(bottom = 16.dp))
                // onHome sets the rail selection back to Home in TvMainScreen, which replaces this
                // tab.
                Button(onClick = onHome, colors = ButtonDefaults.buttonColors(containerColor = TvRed), content = homeButtonLabel)
            }
        }
    }
}

/**
 * The Search tab: the query, an on-screen keyboard (A-Z, 0-9, SPACE, DEL, CLR) and genre tags that
 * start a search; beside them trending titles while the query is empty, else the movie and series
 * results.
 */
@Composable
fun TvSearchContent(onNavigateToDetails: (String, String) -> Unit, viewModel: SearchViewModel = hiltViewModel()) {
    // remember builds the 39 keys once. In six fixed columns, the letters and digits fill exactly
    // six rows, and SPACE, DEL and CLR share the seventh.
    val keys = remember { ('A'..'Z').map { it.toString() } + ('0'..'9').map { it.toString() } + listOf("SPACE", "DEL", "CLR") }
    val results = viewModel.results
    Row(Modifier.fillMaxSize().padding(24.dp), horizontalArrangement = Arrangement.spacedBy(24.dp)) {
        Column(Modifier.width(340.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            // The query is shown as a plain Text, not an input field. An empty query shows grey
            // hint text instead.
            Text(
                viewModel.query.ifEmpty { "Search movies and series" },
                color = if (viewModel.query.isEmpty()) Color.Gray else Color.White,
                fontSize = 20.sp,
                maxLines = 1,
                modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(8.dp)).background(Color(0xFF1E1F24)).padding(14.dp)
            )
            LazyVerticalGrid(columns = GridCells.Fixed(6), horizontalArrangement = Arrangement.spacedBy(6.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
                items(keys.size) { TvSearchKeyItemContent(keys, viewModel)(this, it) }
            }
            LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // One tag per entry of POPULAR_GENRES, each drawn by GenreTagItem with the view
                // model.
                items(POPULAR_GENRES.size) { GenreTagItem(POPULAR_GENRES, viewModel)(this, it) }
            }
        }
        LazyVerticalGrid(
            columns = GridCells.Adaptive(140.dp),
            modifier = Modifier.weight(1f).fillMaxHeight(),
            horizontalArrangement = Arrangement.spacedBy(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            val trending = viewModel.trendingItems
            // Branch order matters: a blank query, including one of spaces only, shows trending
            // titles whatever results holds.
            when {
                viewModel.query.isBlank() -> {
                    // maxLineSpan makes the header fill a whole grid line so the cards start on
                    // the next line.
                    item(span = { GridItemSpan(maxLineSpan) }) { TvContentRowHeader("Trending Now") }
                    items(trending.size) { TvSearchTrendingItemContent(trending, viewModel, onNavigateToDetails).invoke(this, it) }
                }
                // While there are no results yet, three full-width placeholder rows show during
                // loading. When not loading, nothing is added and the grid stays empty.
                results == null -> if (viewModel.isLoading) {
                    item(span = { GridItemSpan(maxLineSpan) }, content = firstSearchPlaceholderRow)
                    item(span = { GridItemSpan(maxLineSpan) }, content = secondSearchPlaceholderRow)
                    item(span = { GridItemSpan(maxLineSpan) }, content = thirdSearchPlaceholderRow)
                }
                // results is a local val, so after the null branch it is known to be non-null.
                // With both lists empty, the grid shows a single line quoting the query.
                results.movies.isEmpty() && results.series.isEmpty() -> item(span = { GridItemSpan(maxLineSpan) }) {
                    Text("No results for \"${viewModel.query}\"", color = Color.LightGray, fontSize = 18.sp)
                }
                else -> {
                    // Each group gets its full-width header only when it has items, so an empty
                    // group adds neither header nor cards, and movies always come before series.
                    if (results.movies.isNotEmpty()) {
                        item(span = { GridItemSpan(maxLineSpan) }) { TvContentRowHeader("Movies") }
                        items(results.movies.size, contentType = TvSearchMovieContentType(TvSearchDefaultContentType, results.movies)) {
                            TvSearchMovieItem(results.movies, viewModel, onNavigateToDetails)(this, it)
                        }
                    }
                    if (results.series.isNotEmpty()) {
                        item(span = { GridItemSpan(maxLineSpan) }) { TvContentRowHeader("Series") }
                        items(results.series.size, contentType = TvSearchSeriesContentType(TvSearchDefaultContentType, results.series)) {
                            TvSearchSeriesItem(results.series, viewModel, onNavigateToDetails)(this, it)
                        }
                    }
                }
            }
        }
    }
}
