/*
 * Renders one lazy-list item of a details screen for a movie, sports, series or channel entry:
 * title, genres, a scrollable row of metadata, a Play button, a row of actions, a tab strip and
 * the body of the current tab. The caller passes in all data, callbacks and mutable state, and
 * invoking the instance inside a LazyItemScope emits the UI. The Play and Download handlers branch
 * on the type string. For series they pick the episode whose seasonId matches
 * viewModel.selectedSeason, or else the first episode. Tab clicks write selectedTab, but the tab
 * body is chosen from currentTabTitle, which also comes from the caller, so the caller has to keep
 * the two in step.
 */
package com.cyrora.labs.ui.details

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Build
import android.widget.Toast
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.BugReport
import androidx.compose.material.icons.filled.CalendarToday
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.FileDownload
import androidx.compose.material.icons.filled.Folder
import androidx.compose.material.icons.filled.LiveTv
import androidx.compose.material.icons.filled.Movie
import androidx.compose.material.icons.filled.SdStorage
import androidx.compose.material.icons.filled.Share
import androidx.compose.material.icons.filled.Star
import androidx.compose.material.icons.filled.Theaters
import androidx.compose.material.icons.filled.Tv
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ScrollableTabRow
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRowDefaults
import androidx.compose.material3.TabRowDefaults.tabIndicatorOffset
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cyrora.labs.data.remote.models.Channel
import com.cyrora.labs.data.remote.models.Movie
import com.cyrora.labs.data.remote.models.Series

/**
 * Holds no state of its own. The MutableState and MutableIntState fields belong to the caller:
 * this class writes them on clicks, and the caller's recomposition shows the result (the download
 * dialog, the report dialog, the selected tab).
 */
internal class DetailsItemContent(
    private val title: String?,
    private val genresText: String?,
    private val isLocked: Boolean,
    private val type: String,
    private val series: Series?,
    private val viewModel: com.cyrora.labs.ui.details.DetailsViewModel,
    private val onPlay: (String, String, String, String?, String?) -> Unit,
    private val posterImage: String?,
    private val videoUrl: String?,
    private val movie: Movie?,
    private val context: Context,
    private val onNavigateToSubscription: () -> Unit,
    private val currentTabTitle: String?,
    private val channel: Channel?,
    private val onNavigateToCastDetails: (String) -> Unit,
    private val fileSizeText: String?,
    private val id: String,
    private val onNavigateToDownloads: () -> Unit,
    private val trailerUrl: String?,
    private val permissionLauncher: androidx.activity.compose.ManagedActivityResultLauncher<String, Boolean>,
    private val showDownloadDialog: androidx.compose.runtime.MutableState<DownloadRequest?>,
    private val showReportDialog: androidx.compose.runtime.MutableState<Boolean>,
    private val selectedTab: MutableIntState,
    private val tabs: List<String>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) = with(scope) {
        Column(modifier = Modifier.padding(16.dp)) {
            // A null title still lays out the header line, as an empty string.
            Text(text = title ?: "", fontSize = 24.sp, fontWeight = FontWeight.Bold, color = MaterialTheme.colorScheme.onBackground)
            Spacer(modifier = Modifier.height(8.dp))
            // The genres line is skipped entirely when genresText is null, empty or whitespace
            // only.
            if (!genresText.isNullOrBlank()) {
                Text(text = "Genres: $genresText", fontSize = 12.sp, color = androidx.compose.ui.graphics.Color.Gray)
            }
            Spacer(modifier = Modifier.height(4.dp))
            Row(modifier = Modifier.horizontalScroll(rememberScrollState()), verticalAlignment = Alignment.CenterVertically) {
                // Only "movie" and "series" get their own icons, so "sports", "sport", "channel"
                // and any other type show the live TV icon.
                val icon = when (type) { "movie" -> Icons.Default.Movie; "series" -> Icons.Default.Tv; else -> Icons.Default.LiveTv }
                Icon(icon, null, modifier = Modifier.size(16.dp), tint = Color.Gray)
                Spacer(modifier = Modifier.width(8.dp))
                Text("|", color = Color.LightGray)
                Spacer(modifier = Modifier.width(8.dp))
                Icon(Icons.Default.Visibility, null, modifier = Modifier.size(16.dp), tint = Color.Gray)
                Spacer(modifier = Modifier.width(4.dp))
                // Views come from the model that matches the type. An unknown type gives "0", and
                // so does a null views field, through the trailing elvis. For example, type
                // "sport" with movie.views null shows "0".
                Text(text = when(type) { "channel" -> channel?.views; "movie", "sports", "sport" -> movie?.views; "series" -> series?.views; else -> "0" } ?: "0", fontSize = 12.sp, color = Color.Gray)
                // A channel or unknown type never gets a rating. Each optional segment below draws
                // its own "|" before it, so a missing segment leaves no double separator.
                val rating = if (type in listOf("movie", "sports", "sport")) movie?.imdbRating else if (type == "series") series?.imdbRating else null
                if (rating != null) {
                    Spacer(modifier = Modifier.width(8.dp))
                    Text("|", color = Color.LightGray)
                    Spacer(modifier = Modifier.width(8.dp))
                    Icon(Icons.Default.Star, null, modifier = Modifier.size(16.dp), tint = Color(0xFFFBA010))
                    Spacer(modifier = Modifier.width(4.dp))
                    Text(text = rating, fontSize = 12.sp, color = Color.Gray)
                }
                // Keyed on movie, series and type, so the date is only formatted again when one of
                // these changes. For a channel it yields null, and the date segment is hidden.
                val releaseDate = remember(movie, series, type) {
                    when (type) {
                        "series" -> com.cyrora.labs.util.DateUtils.formatDisplayDate(series?.releaseDate, series?.formattedReleaseDate)
                        "movie", "sports", "sport" -> com.cyrora.labs.util.DateUtils.formatDisplayDate(movie?.releaseDate, movie?.formattedReleaseDate)
                        else -> null
                    }
                }
                if (!releaseDate.isNullOrBlank()) {
                    Spacer(modifier = Modifier.width(8.dp))
                    Text("|", color = Color.LightGray)
                    Spacer(modifier = Modifier.width(8.dp))
                    Icon(Icons.Default.CalendarToday, null, modifier = Modifier.size(15.dp), tint = Color.Gray)
                    Spacer(modifier = Modifier.width(4.dp))
                    Text(text = releaseDate, fontSize = 12.sp, color = Color.Gray)
                }
                if (!fileSizeText.isNullOrBlank()) {
                    Spacer(modifier = Modifier.width(8.dp))
                    Text("|", color = Color.LightGray)
                    Spacer(modifier = Modifier.width(8.dp))
                    Icon(Icons.Default.SdStorage, null, modifier = Modifier.size(16.dp), tint = Color.Gray)
                    Spacer(modifier = Modifier.width(4.dp))
                    Text(text = fileSizeText, fontSize = 12.sp, color = Color.Gray)
                }
            }
            Spacer(modifier = Modifier.height(20.dp))
            // Everything else about playback, including the locked check, happens in playClicked.
            Button(onClick = { playClicked(isLocked, type, series, videoUrl, context, onNavigateToSubscription, viewModel, onPlay, posterImage, title, movie) }, modifier = Modifier.fillMaxWidth().height(52.dp), colors = ButtonDefaults.buttonColors(containerColor = Color.Red), shape = RoundedCornerShape(8.dp)) { Text("Play") }
            Spacer(modifier = Modifier.height(20.dp))
            Row(modifier = Modifier.fillMaxWidth().horizontalScroll(rememberScrollState()), horizontalArrangement = Arrangement.spacedBy(24.dp), verticalAlignment = Alignment.Top) {
                val inWatchlist = viewModel.isInWatchlist
                // The icon and label follow viewModel.isInWatchlist as read during this
                // composition. The toggle sends the screen's type and id to the view model.
                DetailActionButton(if (inWatchlist) Icons.Default.Check else Icons.Default.Add, if (inWatchlist) "In List" else "Add to list") { viewModel.toggleWatchlist(type, id) }
                DetailActionButton(Icons.Default.Folder, "Downloads", onNavigateToDownloads)
                DetailActionButton(Icons.Default.Share, "Share") { shareClicked(context, title) }
                // The Trailer button appears only for a non-blank trailerUrl. It plays with the
                // subtitle "Trailer" and a null episode id.
                if (!trailerUrl.isNullOrBlank()) { DetailActionButton(Icons.Default.Theaters, "Trailer") { onPlay(trailerUrl, title ?: "", "Trailer", null, posterImage) } }
                // Only channels hide Download. Every other type, unknown ones included, shows the
                // button and goes through downloadClicked.
                if (type != "channel") { DetailActionButton(Icons.Default.FileDownload, "Download") { downloadClicked(isLocked, context, onNavigateToSubscription, permissionLauncher, type, movie, series, viewModel, showDownloadDialog) } }
                DetailActionButton(Icons.Default.BugReport, "Report Bug") { showReportDialog.value = true }
            }
            Spacer(modifier = Modifier.height(24.dp))
            // The indicator indexes tabPositions by selectedTab.intValue, so that value must stay
            // between 0 and tabs.size - 1, or the lookup throws.
            ScrollableTabRow(
                selectedTabIndex = selectedTab.intValue,
                edgePadding = 0.dp,
                containerColor = Color.Transparent,
                indicator = { tabPositions -> TabRowDefaults.SecondaryIndicator(Modifier.tabIndicatorOffset(tabPositions[selectedTab.intValue])) },
                divider = {}
            ) {
                tabs.forEachIndexed { index, tabTitle ->
                    Tab(selected = selectedTab.intValue == index, onClick = { selectedTab.intValue = index }, text = { Text(tabTitle) })
                }
            }
            Spacer(modifier = Modifier.height(16.dp))
            // Only the exact titles "Casts", "Storyline" and "Related" render a body. Any other
            // currentTabTitle, null included, leaves the space under the tabs empty. In the Casts
            // branch, only "movie" reads movie casts, so sports and channel types read series
            // casts, which are empty when series is null. Choosing a related item asks the view
            // model to load details for that type and id.
            when (currentTabTitle) {
                "Casts" -> { val casts = if (type == "movie") movie?.casts ?: emptyList() else series?.casts ?: emptyList(); CastList(casts, onNavigateToCastDetails) }
                "Storyline" -> { val storyline = when (type) { "series" -> series?.info; "movie", "sports", "sport" -> movie?.description; "channel" -> channel?.description; else -> "" }; Text(text = storyline ?: "", fontSize = 14.sp, color = MaterialTheme.colorScheme.onSurfaceVariant, lineHeight = 20.sp) }
                "Related" -> { val related = when(type) { "movie", "sports", "sport" -> movie?.related ?: emptyList(); "series" -> series?.related ?: emptyList(); else -> channel?.related ?: emptyList() }; RelatedList(related, type, { t, i -> viewModel.loadDetails(t, i) }, viewModel.isSubscribed) }
            }
        }
    }

    /**
     * The parameters shadow the same-named fields. A locked item shows a toast, navigates to the
     * subscription screen and returns before any playback.
     */
    private fun playClicked(isLocked: Boolean, type: String, series: Series?, videoUrl: String?, context: Context, onNavigateToSubscription: () -> Unit, viewModel: DetailsViewModel, onPlay: (String, String, String, String?, String?) -> Unit, posterImage: String?, title: String?, movie: Movie?) {
        if (isLocked) { Toast.makeText(context, "Premium content. Please upgrade your plan.", Toast.LENGTH_LONG).show(); onNavigateToSubscription(); return }
        if (type == "series") {
            // Episode of the selected season, otherwise the first episode
            val episode = series?.episodes?.find { it.seasonId == viewModel.selectedSeason } ?: series?.episodes?.firstOrNull()
            // Nothing is played, and no message is shown, when there are no episodes or the chosen
            // episode has a null url. The image falls back from the episode's videoImage, then its
            // thumbnail, then the series mainPoster and poster, and finally the screen's
            // posterImage.
            if (episode?.url != null) onPlay(episode.url, series?.name ?: "", episode.title ?: "Episode", episode.id, episode.videoImage ?: episode.videoImageThumb ?: series?.mainPoster ?: series?.poster ?: posterImage)
        } else if (videoUrl != null) {
            onPlay(videoUrl, title ?: "", "Streaming Now", null, movie?.imageThumb ?: movie?.image ?: posterImage)
        }
    }

    /**
     * Builds a plain-text ACTION_SEND intent, wraps it in a chooser titled "Share via" and starts
     * it from the passed context.
     */
    private fun shareClicked(context: Context, title: String?) { val shareText = "Join me watch $title on https://streaming-app.example/apps"; val intent = Intent(Intent.ACTION_SEND).apply { type = "text/plain"; putExtra(Intent.EXTRA_TEXT, shareText) }; context.startActivity(Intent.createChooser(intent, "Share via")) }

    private fun downloadClicked(isLocked: Boolean, context: Context, onNavigateToSubscription: () -> Unit, launcher: androidx.activity.compose.ManagedActivityResultLauncher<String, Boolean>, type: String, movie: Movie?, series: Series?, viewModel: DetailsViewModel, showDownloadDialog: androidx.compose.runtime.MutableState<DownloadRequest?>) {
        // The locked check comes before the permission request, so a locked item never triggers
        // the notification prompt.
        if (isLocked) { Toast.makeText(context, "Premium content. Please upgrade to download.", Toast.LENGTH_LONG).show(); onNavigateToSubscription(); return }
        // On Android 13 and later every tap asks for POST_NOTIFICATIONS. launch returns at once,
        // so building and submitting the request below does not wait for the user's answer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) launcher.launch(Manifest.permission.POST_NOTIFICATIONS)
        // A "movie" type (and the sports ones) builds from the movie's downloadUrl; every other
        // type, including channel, uses the series episode chosen the same way as Play. Either way a null downloadUrl
        // yields no request and the "Download not available" toast.
        val request = if (type in listOf("movie", "sports", "sport")) { if (movie?.downloadUrl != null) DownloadRequest(movie.id, movie.title ?: "Movie", movie.downloadUrl, movie.imageThumb, "movie", null) else null } else { val ep = series?.episodes?.find { it.seasonId == viewModel.selectedSeason } ?: series?.episodes?.firstOrNull(); if (ep?.downloadUrl != null) DownloadRequest(ep.id, ep.title ?: "Episode", ep.downloadUrl, series?.poster, "series", series?.name) else null }
        // The request is not shown directly. checkStoragePreference receives it with a callback
        // that stores it in showDownloadDialog, and the caller watches that state to open the
        // dialog.
        if (request != null) { viewModel.checkStoragePreference(request) { req -> showDownloadDialog.value = req } } else Toast.makeText(context, "Download not available", Toast.LENGTH_SHORT).show()
    }
}
