/*
 * Renders the body of the details screen as a composable function that takes the scaffold padding.
 * While the view model reports loading and movie, series and channel are all null, it shows a
 * centred red spinner. Otherwise it builds a padded LazyColumn with two fixed items: a header,
 * then the details content. For a series on the Episodes tab it adds a row of season tabs and one
 * row per episode in the view model's selected season. The download request, report dialog flag
 * and selected tab are MutableState values owned by the caller, and this code only passes them on
 * to child composables.
 */
package com.cyrora.labs.ui.details

import android.content.Context
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.cyrora.labs.data.remote.models.Channel
import com.cyrora.labs.data.remote.models.Movie
import com.cyrora.labs.data.remote.models.Series

/**
 * Implements a composable function type, so an instance can be handed over directly as a content
 * lambda; each constructor value is captured once and read on every invocation.
 */
internal class DetailsScreenContent(
    private val viewModel: DetailsViewModel,
    private val movie: Movie?,
    private val series: Series?,
    private val channel: Channel?,
    private val type: String,
    private val onBack: () -> Unit,
    private val title: String?,
    private val genresText: String?,
    private val fileSizeText: String?,
    private val isLocked: Boolean,
    private val onPlay: (String, String, String, String?, String?) -> Unit,
    private val posterImage: String?,
    private val videoUrl: String?,
    private val context: Context,
    private val onNavigateToSubscription: () -> Unit,
    private val id: String,
    private val onNavigateToDownloads: () -> Unit,
    private val trailerUrl: String?,
    private val permissionLauncher: ManagedActivityResultLauncher<String, Boolean>,
    private val tabs: List<String>,
    private val currentTabTitle: String?,
    private val onNavigateToCastDetails: (String) -> Unit,
    private val showDownloadDialog: MutableState<DownloadRequest?>,
    private val showReportDialog: MutableState<Boolean>,
    private val selectedTab: MutableIntState,
) : @Composable (PaddingValues) -> Unit {
    @Composable
    override fun invoke(padding: PaddingValues) {
        val loading = viewModel.isLoading
        // The spinner shows only when nothing is loaded yet. If any of movie, series or channel is
        // non-null, the list is shown even while loading is still true.
        if (loading && movie == null && series == null && channel == null) {
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.Center,
            ) {
                CircularProgressIndicator(color = Color.Red)
            }
        } else {
            // The scaffold padding is applied to the list itself; the spinner Box above does not
            // use it.
            LazyColumn(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(padding),
            ) {
                // Passes the captured fields on as arguments. currentTabTitle arrives as tabTitle,
                // and that value alone, with type, decides whether the episode section is added.
                lazyColumnContent(
                    currentTabTitle,
                    type,
                    series,
                    movie,
                    channel,
                    onBack,
                    title,
                    genresText,
                    isLocked,
                    viewModel,
                    onPlay,
                    posterImage,
                    videoUrl,
                    context,
                    onNavigateToSubscription,
                    onNavigateToCastDetails,
                    fileSizeText,
                    id,
                    onNavigateToDownloads,
                    trailerUrl,
                    permissionLauncher,
                    showDownloadDialog,
                    showReportDialog,
                    selectedTab,
                    tabs
                )
            }
        }
    }

    /**
     * Adds list items in a fixed order: header, details content, then the optional episode
     * section. The parameters shadow the class fields of the same names, so the body reads only
     * these arguments.
     */
    private fun LazyListScope.lazyColumnContent(
        tabTitle: String?,
        type: String,
        series: Series?,
        movie: Movie?,
        channel: Channel?,
        onBack: () -> Unit,
        title: String?,
        genresText: String?,
        isLocked: Boolean,
        viewModel: DetailsViewModel,
        onPlay: (String, String, String, String?, String?) -> Unit,
        posterImage: String?,
        videoUrl: String?,
        context: Context,
        onNavigateToSubscription: () -> Unit,
        onNavigateToCastDetails: (String) -> Unit,
        fileSizeText: String?,
        id: String,
        onNavigateToDownloads: () -> Unit,
        trailerUrl: String?,
        permissionLauncher: ManagedActivityResultLauncher<String, Boolean>,
        showDownloadDialog: MutableState<DownloadRequest?>,
        showReportDialog: MutableState<Boolean>,
        selectedTab: MutableIntState,
        tabs: List<String>,
    ) {
        item {
            // DetailsHeader is constructed and then invoked with the current LazyItemScope as its
            // argument; DetailsItemContent below is used the same way.
            DetailsHeader(type, movie, series, channel, onBack)(this)
        }

        item {
            DetailsItemContent(
                title, genresText, isLocked, type, series, viewModel, onPlay,
                posterImage, videoUrl, movie, context, onNavigateToSubscription,
                tabTitle, channel, onNavigateToCastDetails, fileSizeText, id,
                onNavigateToDownloads, trailerUrl, permissionLauncher, showDownloadDialog,
                showReportDialog, selectedTab, tabs,
            )(this)
        }

        val episodes = series?.episodes
        // Both strings must match exactly. Any other tab, a non-series type or a null episode list
        // produces only the two items above.
        if (tabTitle == "Episodes" && type == "series" && episodes != null) {
            // Episodes with a null seasonId give no tab; for example, seasonIds 3, 1, null, 3
            // become [1, 3].
            val seasonIds = episodes.mapNotNull { it.seasonId }.distinct().sorted()
            // The numbered fallback label uses the sorted position, not the id, so ids [1, 3] with
            // numeric names become "Season 1" and "Season 2".
            val seasonInfos = seasonIds.mapIndexed { index, seasonId ->
                val episode = episodes.firstOrNull { it.seasonId == seasonId }
                // The name comes from the first episode found for that season; an empty name also
                // passes the all-digits check and takes the numbered label.
                val seasonName = episode?.seasonName
                // Missing or purely numeric season names fall back to a numbered label
                val label = if (seasonName == null || seasonName.all { it.isDigit() }) {
                    "Season ${index + 1}"
                } else {
                    seasonName
                }
                SeasonInfo(seasonId, label)
            }

            item {
                SeasonTabsItem(seasonInfos, viewModel)(this)
            }

            // Only episodes whose seasonId equals viewModel.selectedSeason are listed; if it
            // matches none, no episode rows appear.
            val filteredEpisodes = episodes.filter { it.seasonId == viewModel.selectedSeason }
            // With a null key, lazy list items are keyed by position, so row state follows the
            // index rather than a particular episode.
            items(
                count = filteredEpisodes.size,
                key = null,
                contentType = ItemsIndexedContentType(filteredEpisodes),
            ) {
                // Each row gets the whole filtered list plus its index instead of a single
                // episode.
                EpisodeRow(
                    filteredEpisodes, it, isLocked, viewModel, type, id, onPlay,
                    series, posterImage, onNavigateToSubscription, permissionLauncher, showDownloadDialog,
                )
            }
        }
    }
}
