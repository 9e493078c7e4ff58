/*
 * Renders a details screen for a movie, sports item, series or channel, chosen by a type string
 * and an id. DetailsScreen asks DetailsViewModel to load the item whenever the id changes. It then
 * reads whichever of the movie, series or channel details applies and derives the title,
 * thumbnail, playable URL, genres, file size, trailer and lock state from them. These values,
 * together with shared mutable state holders, go to DetailsScreenContent. The download and report
 * dialogs are drawn after the Scaffold and are driven by those same state holders. CastList,
 * RelatedList and DetailActionButton are the reusable rows and buttons the content draws.
 */
package com.cyrora.labs.ui.details

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.cyrora.labs.data.remote.models.Cast
import com.cyrora.labs.data.remote.models.Channel
import com.cyrora.labs.data.remote.models.Movie
import com.cyrora.labs.data.remote.models.Series
import com.cyrora.labs.ui.home.ChannelItem
import com.cyrora.labs.ui.home.MovieCard
import com.cyrora.labs.ui.home.SeriesCard
import java.util.Locale

@Composable
fun DetailsScreen(
        viewModel: DetailsViewModel = hiltViewModel(),
        type: String,
        id: String,
        onBack: () -> Unit,
        onPlay:
                (streamUrl: String, title: String, subtitle: String?, episodeId: String?, image: String?) -> Unit,
        onNavigateToDownloads: () -> Unit,
        onNavigateToSubscription: () -> Unit,
        onNavigateToCastDetails: (String) -> Unit
) {
    // The context is used for the permission toast and for starting the report link activities.
    val context = LocalContext.current
    // All three are read on every recomposition, but the type string decides which one the derived
    // values below use; the other two are ignored.
    val movie = viewModel.movieDetails
    val series = viewModel.seriesDetails
    val channel = viewModel.channelDetails

    // Dialog states
    val showReportDialogState = remember { mutableStateOf(false) }
    // The state object is kept apart from its delegate so it can be passed to
    // DetailsScreenContent, which opens the dialog by writing to it; this delegate reads that same
    // state.
    var showReportDialog by showReportDialogState
    // A non-null request shows the download dialog below, and setting it back to null closes it.
    val downloadRequestState = remember { mutableStateOf<DownloadRequest?>(null) }
    var downloadRequest by downloadRequestState
    // The report text is remembered outside the dialog, so it stays filled in if the dialog is
    // closed and reopened while the screen stays composed.
    var reportText by remember { mutableStateOf("") }

    // Tabs depend on the content type
    val tabs =
            remember(type) {
                // The tab list is keyed on type; sports and channel items get only Related and
                // Storyline, and every other non-series type, movies included, gets three tabs.
                when (type) {
                    "series" -> listOf("Episodes", "Related", "Storyline", "Casts")
                    "sports", "sport", "channel" -> listOf("Related", "Storyline")
                    else -> listOf("Related", "Storyline", "Casts")
                }
            }
    // This index points into tabs and is shared with DetailsScreenContent through the state
    // holder.
    val selectedTabIndexState = remember { mutableIntStateOf(0) }
    var selectedTabIndex by selectedTabIndexState
    // getOrNull guards against an index left over from a longer list; for example, index 3 from a
    // series tab list with a two-tab channel list gives null instead of throwing.
    val selectedTab = tabs.getOrNull(selectedTabIndex)

    // Load details and reset tab when the id changes
    LaunchedEffect(id) {
        // The effect is keyed only on id, so a new id both reloads the details and moves the
        // selection back to the first tab.
        viewModel.loadDetails(type, id)
        selectedTabIndex = 0
    }

    // Derived values
    val fallbackThumb =
            remember(movie, series, channel, type) {
                // Series prefer mainPoster over poster and movie-like types prefer imageThumb over
                // image; the value is null until the details have loaded.
                when (type) {
                    "series" -> series?.mainPoster ?: series?.poster
                    "channel" -> channel?.thumb
                    "movie", "sports", "sport" -> movie?.imageThumb ?: movie?.image
                    else -> null
                }
            }

    val title =
            remember(movie, series, channel, type) {
                // Known types give null before loading, while an unrecognised type gives an empty
                // string.
                when (type) {
                    "series" -> series?.name
                    "channel" -> channel?.name
                    "movie", "sports", "sport" -> movie?.title
                    else -> ""
                }
            }

    val videoUrl =
            remember(movie, channel, type) {
                // The URLs are tried in order: the plain url, then the 1080, 720 and 480 variants
                // for movies, or url, url2 and url3 for channels. Series give null here.
                when (type) {
                    "movie", "sports", "sport" -> movie?.url ?: movie?.url1080 ?: movie?.url720 ?: movie?.url480
                    "channel" -> channel?.url ?: channel?.url2 ?: channel?.url3
                    else -> null
                }
            }

    val genres =
            remember(movie, series, type) {
                when {
                    // Sports items are treated as movies, so their genres come from movie details.
                    type in listOf("movie", "sports", "sport") -> movie?.genres
                    // Checking series != null lets the smart cast read genres directly.
                    type == "series" && series != null -> series.genres
                    else -> null
                }
            }

    val selectedSeason = viewModel.selectedSeason
    val fileSize =
            remember(movie, series, type, selectedSeason) {
                if (type in listOf("movie", "sports", "sport")) {
                    movie?.fileSize
                } else if (type == "series") {
                    // The size comes from the first episode whose seasonId matches the selected
                    // season; if none matches, it falls back to the first episode overall, or null
                    // if there are no episodes.
                    series?.episodes?.find { it.seasonId == viewModel.selectedSeason }?.fileSize
                            ?: series?.episodes?.firstOrNull()?.fileSize
                } else null
            }

    val trailerUrl =
            remember(movie, series, type) {
                when {
                    type in listOf("movie", "sports", "sport") -> movie?.trailerUrl
                    // For a series, only the first season's trailer is used.
                    type == "series" && series != null -> series.seasons?.firstOrNull()?.trailerUrl
                    else -> null
                }
            }

    // This value is not remembered, so it is recomputed on every recomposition from the explicit
    // isLocked flag of the current item.
    val lockStatus =
            when (type) {
                "series" -> series?.isLocked == true
                "channel" -> channel?.isLocked == true
                "movie", "sports", "sport" -> movie?.isLocked == true
                else -> false
            }

    val accessString =
            when (type) {
                "series" -> series?.access
                "channel" -> channel?.access
                "movie", "sports", "sport" -> movie?.access
                else -> null
            }
    // The lock applies only when access is present, not blank, and not "free" after trimming and
    // lowercasing; for example, " FREE " gives false, "premium" gives true and null gives false.
    val isAccessBasedLock =
            accessString?.trim()?.lowercase(Locale.ROOT) != "free" && !accessString.isNullOrBlank()
    // An explicit lock holds whether or not the user is subscribed, while a paid access value
    // locks the item only for users who are not subscribed.
    val isStrictlyLocked = lockStatus || (isAccessBasedLock && !viewModel.isSubscribed)

    // Only a denial is handled here, by showing a toast; a grant needs no action. The launcher is
    // passed down so DetailsScreenContent can request the permission.
    val notificationPermissionLauncher =
            rememberLauncherForActivityResult(
                    contract = ActivityResultContracts.RequestPermission()
            ) { isGranted ->
                if (!isGranted) {
                    Toast.makeText(
                                    context,
                                    "Notifications are required to show download progress",
                                    Toast.LENGTH_SHORT
                            )
                            .show()
                }
            }

    // DetailsScreenContent takes its arguments by position, so their order must match its
    // parameter list; what it returns is then invoked with the Scaffold padding.
    Scaffold(
            containerColor = MaterialTheme.colorScheme.background
    ) { paddingValues ->
        DetailsScreenContent(
                viewModel, movie, series, channel, type, onBack, title, genres, fileSize, isStrictlyLocked,
                onPlay, fallbackThumb, videoUrl, context, onNavigateToSubscription, id, onNavigateToDownloads,
                trailerUrl, notificationPermissionLauncher, tabs, selectedTab, onNavigateToCastDetails,
                downloadRequestState, showReportDialogState, selectedTabIndexState
        )(paddingValues)
    }

    // Dialogs
    downloadRequest?.let { req ->
        // Asked only when no storage choice is remembered (DetailsViewModel.checkStoragePreference).
        var storagePref by remember { mutableStateOf("internal") }
        // Both dialog choices live inside the let block, so they reset to internal storage and not
        // remembered each time a new request opens the dialog.
        var rememberChoice by remember { mutableStateOf(false) }
        // Confirming passes every field of the request together with the chosen storage and
        // remember flag to executeDownload, then clears the request. Cancelling or tapping outside
        // only clears it, and nothing is downloaded.
        AlertDialog(
                onDismissRequest = { downloadRequest = null },
                confirmButton = {
                    TextButton(
                            onClick = {
                                viewModel.executeDownload(req.id, req.title, req.url, req.image, storagePref, rememberChoice, req.type, req.seriesName)
                                downloadRequest = null
                            }
                    ) { Text("Download", color = Color.Red) }
                },
                dismissButton = { TextButton(onClick = { downloadRequest = null }) { Text("Cancel") } },
                title = { Text("Download request") },
                text = {
                    Column {
                        // The title is quoted so the user can see which item the storage choice
                        // applies to.
                        Text("Choose where \"${req.title}\" should be saved.", color = MaterialTheme.colorScheme.onSurface)
                        // Each pair holds the preference key handed to executeDownload ("internal"
                        // or "gallery") and the label shown beside it.
                        listOf("internal" to "CyroRa TV (Private)", "gallery" to "Phone Gallery (Public Folder)").forEach { (pref, label) ->
                            Row(
                                    modifier = Modifier.fillMaxWidth().clickable { storagePref = pref },
                                    verticalAlignment = Alignment.CenterVertically
                            ) {
                                // Tapping the row or the radio button sets the same value, so
                                // either one selects the option.
                                RadioButton(selected = storagePref == pref, onClick = { storagePref = pref })
                                Text(label, color = MaterialTheme.colorScheme.onSurface)
                            }
                        }
                        Row(
                                modifier = Modifier.fillMaxWidth().clickable { rememberChoice = !rememberChoice },
                                verticalAlignment = Alignment.CenterVertically
                        ) {
                            // The whole row toggles the flag as well, so tapping the label works
                            // the same as tapping the box.
                            Checkbox(checked = rememberChoice, onCheckedChange = { rememberChoice = it })
                            Text("Remember my choice", color = MaterialTheme.colorScheme.onSurface)
                        }
                    }
                },
                containerColor = MaterialTheme.colorScheme.surface
        )
    }

    // The report dialog opens when showReportDialogState is set, which DetailsScreenContent can do
    // through the holder it receives.
    if (showReportDialog) {
        AlertDialog(
                onDismissRequest = { showReportDialog = false },
                confirmButton = {
                    Row {
                        // The movie title is preferred, then the series name. Each button builds a
                        // message from the report text, this title and the id, URL-encodes it into
                        // its link, and starts a view intent. A missing handler app is caught and
                        // ignored, and the dialog closes in either case.
                        val contentTitle = movie?.title ?: series?.name

                        // WhatsApp Button
                        TextButton(
                                onClick = {
                                    val msg =
                                            "Issue: $reportText\nContent: $contentTitle\nID: $id"
                                    try { context.startActivity(
                                            Intent(
                                                    Intent.ACTION_VIEW,
                                                    Uri.parse("https://api.whatsapp.com/send?phone=15550000000&text=${Uri.encode(msg)}")
                                            )
                                    ) } catch (e: ActivityNotFoundException) { } // no app for the link
                                    showReportDialog = false
                                }
                        ) { Text("WhatsApp") }

                        // Telegram Button
                        TextButton(
                                onClick = {
                                    val msg =
                                            "Issue: $reportText\nContent: $contentTitle\nID: $id"
                                    try { context.startActivity(
                                            Intent(
                                                    Intent.ACTION_VIEW,
                                                    Uri.parse("https://t.me/example_support?text=${Uri.encode(msg)}")
                                            )
                                    ) } catch (e: ActivityNotFoundException) { } // no app for the link
                                    showReportDialog = false
                                }
                        ) { Text("Telegram") }
                    }
                },
                dismissButton = {
                    TextButton(onClick = { showReportDialog = false }) { Text("Cancel") }
                },
                title = { Text("Report an issue") },
                text = {
                    Column {
                        // The prompt and the field below fill reportText, which both share buttons
                        // put into their message.
                        Text("Describe the issue:", color = MaterialTheme.colorScheme.onSurface)
                        Spacer(Modifier.height(12.dp))
                        // At least three lines are shown so that longer descriptions fit without
                        // scrolling.
                        OutlinedTextField(
                                value = reportText,
                                onValueChange = { reportText = it },
                                modifier = Modifier.fillMaxWidth(),
                                minLines = 3,
                                colors =
                                        OutlinedTextFieldDefaults.colors(
                                                focusedTextColor = MaterialTheme.colorScheme.onSurface,
                                                unfocusedTextColor = MaterialTheme.colorScheme.onSurface,
                                                focusedBorderColor = Color.Red
                                        )
                        )
                    }
                },
                containerColor = MaterialTheme.colorScheme.surface
        )
    }

}

/**
 * Shows the cast of an item as a horizontal row, with a placeholder message when there is no cast.
 */
@Composable
fun CastList(casts: List<Cast>, onNavigateToCastDetails: (String) -> Unit) {
    // An empty list shows the placeholder text instead of an empty row.
    if (casts.isEmpty()) {
        Text(
                "No cast information available.",
                modifier = Modifier.padding(8.dp),
                color = Color.Gray,
                fontSize = 14.sp
        )
    } else {
        LazyRow(
                contentPadding = PaddingValues(vertical = 8.dp),
                horizontalArrangement = Arrangement.spacedBy(20.dp)
        ) {
            // Keys are null, so items are identified by position; content types come from
            // CastListContentTypes built over the same list.
            items(casts.size, null, CastListContentTypes(CastListNoContentType, casts)) {
                // CastListItem returns something that is invoked with the item scope and the index
                // to draw each entry.
                CastListItem(casts, onNavigateToCastDetails)(this, it)
            }
        }
    }
}

/**
 * Draws related items in a horizontal row; only Movie, Series and Channel entries are drawn, and
 * any other type in the list produces nothing.
 */
@Composable
fun RelatedList(
        related: List<Any>,
        currentType: String,
        onNavigateToDetails: (String, String) -> Unit,
        enabled: Boolean
) {
    // An empty list shows the placeholder text instead of the row.
    if (related.isEmpty()) {
        Text(
                "No related content found.",
                modifier = Modifier.padding(8.dp),
                color = Color.Gray,
                fontSize = 14.sp
        )
    } else {
        LazyRow(
                contentPadding = PaddingValues(vertical = 8.dp),
                horizontalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // Items are again keyed by position, and their content types come from
            // RelatedListContentTypeFunction over the related list.
            items(related.size, null, RelatedListContentTypeFunction(RelatedListNoContentType, related)) { index ->
                // Related items are of the current type; a paid one is locked unless [enabled]
                // (the user is subscribed), as on the home rows.
                when (val item = related[index]) {
                    is Movie -> MovieCard(item, item.isLocked == true || (isPaid(item.access) && !enabled), language = item.language, onClick = RelatedListItemClick(onNavigateToDetails, currentType, item.id))
                    is Series -> SeriesCard(item, item.isLocked == true || (isPaid(item.access) && !enabled), language = item.language, onClick = RelatedListItemClick(onNavigateToDetails, currentType, item.id))
                    is Channel -> ChannelItem(item, RelatedListItemClick(onNavigateToDetails, currentType, item.id))
                }
            }
        }
    }
}

/**
 * Unlike the screen's own access check, this one does not trim or treat blank values as free; null
 * and "Free" are not paid, but "" and " free" are.
 */
private fun isPaid(access: String?) = access != null && access.lowercase(Locale.ROOT) != "free"

/**
 * Draws an icon above a small label, both in the onSurfaceVariant colour.
 */
@Composable
fun DetailActionButton(
        icon: ImageVector,
        text: String,
        onClick: () -> Unit
) {
    // Because clickable comes before padding, the 4 dp padding is part of the touch area.
    Column(
            modifier = Modifier.clickable(onClick = onClick).padding(4.dp),
            horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The label text also serves as the icon's content description.
        Icon(
                imageVector = icon,
                contentDescription = text,
                modifier = Modifier.size(24.dp),
                tint = MaterialTheme.colorScheme.onSurfaceVariant
        )
        // The spacer keeps a fixed gap between the icon and its label.
        Spacer(Modifier.height(6.dp))
        Text(text = text, fontSize = 11.sp, color = MaterialTheme.colorScheme.onSurfaceVariant)
    }
}
