/*
 * Reads HomeViewModel's uiState and picks one body: the feed whenever homeData exists, a spinner
 * while the first load runs, or an error with Retry, which calls loadHomeData again. The feed is a
 * single LazyColumn in which each fixed row is added only when its list has entries, and the
 * server's dynamic sections are placed between the trending row and the channels row. The screen
 * never navigates itself: every tap is handed to a callback, except the update dialog, which
 * launches the update link through an Android intent. The update dialog sits outside the Scaffold
 * and appears whenever the state carries update info.
 */
package com.cyrora.labs.ui.home

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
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
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.SupportAgent
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material.icons.filled.WorkspacePremium
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.DialogProperties
import androidx.hilt.navigation.compose.hiltViewModel
import com.cyrora.labs.data.remote.models.Slider
import com.cyrora.labs.data.remote.models.UpdateResponse
import com.cyrora.labs.ui.theme.RedPrimary
import java.util.Locale

/**
 * The phone home feed: top bar, slider, the fixed rows and the server's dynamic sections, with
 * loading and error states, the update offer and the subscription expiry note.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun HomeScreen(
    onItemClick: (type: String, id: String) -> Unit,
    onSearchClick: () -> Unit,
    onSubscriptionClick: () -> Unit,
    onProfileClick: () -> Unit,
    onMoviesClick: () -> Unit,
    onSeriesClick: () -> Unit,
    onLiveTvClick: () -> Unit,
    onSportsClick: () -> Unit,
    onSupportClick: () -> Unit,
    viewModel: HomeViewModel = hiltViewModel()
) {
    // homeData is copied into a local val so the null check in the when below smart-casts it to
    // non-null inside every item lambda of the LazyColumn.
    val uiState = viewModel.uiState
    val homeData = uiState.homeData
    Scaffold(
        containerColor = MaterialTheme.colorScheme.background,
        topBar = {
            TopAppBar(
                title = { Text("Cyrora", color = RedPrimary, fontWeight = FontWeight.Bold) },
                actions = {
                    IconButton(onClick = onSearchClick) { Icon(Icons.Filled.Search, contentDescription = "Search") }
                    IconButton(onClick = onSubscriptionClick) { Icon(Icons.Filled.WorkspacePremium, contentDescription = "Subscription") }
                    IconButton(onClick = onSupportClick) { Icon(Icons.Filled.SupportAgent, contentDescription = "Support") }
                    IconButton(onClick = onProfileClick) { Icon(Icons.Filled.Person, contentDescription = "Profile") }
                },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = MaterialTheme.colorScheme.background)
            )
        }
    ) { padding ->
        Box(Modifier.fillMaxSize().padding(padding)) {
            // The branch order decides what shows: an error that arrives while homeData is present
            // is not displayed here, because the error view is reached only when there is no data
            // and no load is running.
            when {
                // Data already shown stays on screen while a reload runs.
                homeData != null -> LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    contentPadding = PaddingValues(bottom = 16.dp)
                ) {
                    // The expiry banner is added before everything else, so it sits above the
                    // slider at the top of the feed.
                    if (uiState.showExpiryWarning) {
                        item { ExpiryWarning(onSubscriptionClick) }
                    }
                    // Each fixed row is added only when its list has entries, so an empty list
                    // adds no header and no gap.
                    if (homeData.sliders.isNotEmpty()) {
                        item { HomeSlider(homeData.sliders, onItemClick) }
                    }
                    if (homeData.recentMovies.isNotEmpty()) {
                        item { LatestMoviesRow(onMoviesClick, homeData, uiState, onItemClick) }
                    }
                    if (homeData.recentSeries.isNotEmpty()) {
                        item { LatestSeriesSection(homeData, uiState, onSeriesClick, onItemClick) }
                    }
                    if (homeData.trendingItems.isNotEmpty()) {
                        item { with(TopTrendingSection(onMoviesClick, homeData, uiState, onItemClick)) { invoke() } }
                    }
                    // Live sections show their items as channel cards; every other kind routes
                    // its cards and "see all" by post type.
                    items(homeData.dynamicSections.filter { it.items.isNotEmpty() }) { section ->
                        when (section.postType?.lowercase(Locale.ROOT)) {
                            "live", "channel", "channels", "tv", "livetv" ->
                                LiveTvSectionContent(section, onLiveTvClick, onItemClick)(this)
                            else -> DynamicSectionRow(section, onSeriesClick, onLiveTvClick, onSportsClick, onMoviesClick, uiState, onItemClick)
                        }
                    }
                    // The fixed channels row comes after all dynamic sections, and the recommended
                    // movies row is always the last item.
                    if (homeData.channels.isNotEmpty()) {
                        item { LiveTvChannelsContent(onLiveTvClick, homeData, onItemClick)(this) }
                    }
                    if (homeData.movies.isNotEmpty()) {
                        item { RecommendedMoviesSection(homeData, uiState, onMoviesClick, onItemClick) }
                    }
                }
                // The spinner shows only while there is no homeData yet; reloads on top of
                // existing data show no spinner.
                uiState.isLoading -> CircularProgressIndicator(modifier = Modifier.align(Alignment.Center), color = RedPrimary)
                else -> Column(
                    modifier = Modifier.align(Alignment.Center).padding(32.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // A null error still gives a message, so Retry is never shown next to blank
                    // text.
                    Text(
                        text = uiState.error ?: "Could not load the home feed.",
                        color = MaterialTheme.colorScheme.onBackground,
                        textAlign = TextAlign.Center
                    )
                    Spacer(Modifier.height(16.dp))
                    // Retry calls loadHomeData directly; the spinner branch above takes over as
                    // soon as the view model reports isLoading.
                    Button(
                        onClick = { viewModel.loadHomeData() },
                        colors = ButtonDefaults.buttonColors(containerColor = RedPrimary)
                    ) { Text("Retry", color = Color.White) }
                }
            }
        }
    }
    // The dialog is drawn after the Scaffold so it overlays the whole screen, and it stays up for
    // as long as updateInfo is non-null; "Later" and any permitted dismissal call dismissUpdate.
    uiState.updateInfo?.let { update ->
        UpdateDialog(update, onDismiss = { viewModel.dismissUpdate() })
    }
}

/** Banners from homeData.sliders; a tap opens the slider's item (type and post id). */
@Composable
private fun HomeSlider(sliders: List<Slider>, onItemClick: (String, String) -> Unit) {
    // The page count is given as a lambda over sliders.size, so the pager follows the list it was
    // last composed with.
    val pagerState = rememberPagerState { sliders.size }
    HorizontalPager(
        state = pagerState,
        modifier = Modifier.fillMaxWidth().padding(top = 8.dp),
        contentPadding = PaddingValues(horizontal = 16.dp),
        pageSpacing = 8.dp
    ) { page ->
        val slider = sliders[page]
        // A tap falls back to the type "movie" when the slider has none, and to the slider's own
        // id when postId is null.
        Box(
            Modifier.fillMaxWidth().height(190.dp).clip(RoundedCornerShape(12.dp))
                .background(Color(0xFF2A2A2A))
                .clickable { onItemClick(slider.type ?: "movie", slider.postId ?: slider.id) }
        ) {
            ZImage(url = slider.image, modifier = Modifier.fillMaxSize())
            // The 60% black strip along the bottom keeps the white title and description readable
            // over bright banner images.
            Column(
                Modifier.align(Alignment.BottomStart).fillMaxWidth()
                    .background(Color.Black.copy(alpha = 0.6f)).padding(12.dp)
            ) {
                Text(slider.title ?: "", color = Color.White, fontSize = 18.sp, fontWeight = FontWeight.Bold, maxLines = 1)
                // The description line appears only when it is non-null and is cut at two lines.
                slider.description?.let { Text(it, color = Color.White.copy(alpha = 0.8f), fontSize = 12.sp, maxLines = 2) }
            }
        }
    }
}

/** Shown while HomeViewModel reports a subscription with an expiry date; opens Subscription. */
@Composable
private fun ExpiryWarning(onSubscriptionClick: () -> Unit) {
    // The modifier order matters here: the outer padding is the margin, the clip comes before
    // background and clickable so both the fill and the ripple follow the rounded shape, and the
    // last padding spaces the content inside.
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp)
            .clip(RoundedCornerShape(8.dp)).background(Color(0xFF3A2A00))
            .clickable(onClick = onSubscriptionClick).padding(12.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // The icon has no description because the text beside it carries the whole message.
        Icon(Icons.Filled.Warning, contentDescription = null, tint = Color(0xFFFFC107))
        Spacer(Modifier.width(10.dp))
        Text(
            "Renew your subscription before it expires to keep watching premium content.",
            color = Color.White,
            fontSize = 13.sp
        )
    }
}

/** The update offer; a forced update has no "Later" and ignores back and outside taps. */
@Composable
private fun UpdateDialog(update: UpdateResponse, onDismiss: () -> Unit) {
    // The context is captured during composition so the click lambda below can start an activity
    // with it.
    val context = LocalContext.current
    // One flag controls three behaviours below: whether a dismiss request is honoured, whether
    // "Later" exists, and whether back or outside taps close the dialog.
    val force = update.forceUpdate
    AlertDialog(
        onDismissRequest = { if (!force) onDismiss() },
        confirmButton = {
            TextButton(onClick = {
                update.updateUrl?.let { url ->
                    try {
                        // Uri.parse does not validate the link, so a bad URL fails at
                        // startActivity and is caught below. A null updateUrl makes the button do
                        // nothing, and the dialog stays open in every case.
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                        // NEW_TASK is required when the context is not an Activity, and it does no
                        // harm when it is.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        context.startActivity(intent)
                    } catch (e: Exception) {
                        // Ignored when no app can open the link
                    }
                }
            }) { Text("UPDATE NOW", color = RedPrimary) }
        },
        dismissButton = if (force) null else {
            { TextButton(onClick = onDismiss) { Text("Later") } }
        },
        title = { Text(update.title ?: "Update Available") },
        text = {
            Column {
                // The version line appears only when the server sends a versionName.
                update.versionName?.let { Text("Version $it", fontWeight = FontWeight.Bold) }
                Text(update.description ?: "A new version of the app is available.")
            }
        },
        properties = DialogProperties(dismissOnBackPress = !force, dismissOnClickOutside = !force)
    )
}
