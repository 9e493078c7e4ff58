/*
 * Provides the building blocks of the details screen: a pending download record, a season tab
 * descriptor, the tab row's divider and empty indicator, the season tabs, and one episode row. The
 * season tabs read and write viewModel.selectedSeason directly, so the chosen season is kept in
 * the view model, not in composition. EpisodeRow picks its episode by index from the given list.
 * It draws the thumbnail and text itself and hands both taps to EpisodeClickAction and
 * DownloadClickAction. Those actions receive the lock flag, the loaded series, the permission
 * launcher and the MutableState that holds a pending DownloadRequest.
 */
package com.cyrora.labs.ui.details

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.FileDownload
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cyrora.labs.data.remote.models.Episode
import com.cyrora.labs.data.remote.models.Series
import com.cyrora.labs.ui.home.ZImage

/** A download waiting for its storage choice: a movie (seriesName null) or a series episode. */
data class DownloadRequest(
    val id: String,
    val title: String,
    val url: String,
    val image: String?,
    val type: String,
    val seriesName: String?
)

/** One season tab: the season id episodes carry and the label shown. */
data class SeasonInfo(val id: String, val label: String)

/** A season tab row line under the tabs. */
@Composable
internal fun DetailsScreenTabDivider() {
    /**
     * The line is gray at 20% alpha, a faint rule under the season tabs.
     */
    HorizontalDivider(color = Color.Gray.copy(alpha = 0.2f))
}

/** The season labels mark the selected season themselves, so the row draws no indicator. */
@Composable
internal fun DetailsScreenTabIndicator() {
}

/**
 * Emits one Tab per season. A tab counts as selected when its id equals viewModel.selectedSeason,
 * and tapping it writes its id there.
 */
@Composable
internal fun SeasonTabLabels(seasons: List<SeasonInfo>, viewModel: DetailsViewModel) {
    // If selectedSeason matches no season id, no tab is drawn as selected.
    seasons.forEach { season ->
        val selected = season.id == viewModel.selectedSeason
        Tab(
            selected = selected,
            onClick = { viewModel.selectedSeason = season.id },
            text = { Text(season.label, fontWeight = if (selected) FontWeight.Bold else FontWeight.Normal) },
            selectedContentColor = Color.Red,
            unselectedContentColor = Color.Gray
        )
    }
}

/** One episode row: numbered thumbnail, title, duration and size; a download button at the end. */
@Composable
internal fun LazyItemScope.EpisodeRow(
    episodes: List<Episode>,
    index: Int,
    isLocked: Boolean,
    viewModel: DetailsViewModel,
    type: String,
    id: String,
    onPlay: (String, String, String, String?, String?) -> Unit,
    series: Series?,
    posterImage: String?,
    onNavigateToSubscription: () -> Unit,
    permissionLauncher: ManagedActivityResultLauncher<String, Boolean>,
    showDownloadDialog: MutableState<DownloadRequest?>
) {
    // index must lie within episodes; an index outside the list throws here.
    val episode = episodes[index]
    // Episodes come from the series, so it is loaded whenever a row exists.
    val show = series ?: return
    // The whole row handles play taps through EpisodeClickAction. The IconButton below consumes
    // its own touches, so tapping download does not also fire the row click.
    Row(
        modifier = Modifier.fillMaxWidth()
            .clickable(onClick = EpisodeClickAction(isLocked, episode, onNavigateToSubscription, viewModel, type, id, onPlay, show, posterImage))
            .padding(horizontal = 16.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The dark background fills the 128x72 box while no image is drawn. The thumbnail prefers
        // videoImageThumb and falls back to videoImage.
        Box(Modifier.width(128.dp).height(72.dp).clip(RoundedCornerShape(6.dp)).background(Color(0xFF2A2A2A))) {
            ZImage(url = episode.videoImageThumb ?: episode.videoImage, modifier = Modifier.fillMaxSize())
            Box(Modifier.align(Alignment.TopStart).padding(4.dp).background(Color.Red, RoundedCornerShape(4.dp))) {
                // EpisodeNumberText(index) yields a composable, which the trailing () calls right
                // away inside the red badge.
                EpisodeNumberText(index)()
            }
        }
        Spacer(Modifier.width(12.dp))
        Column(Modifier.weight(1f)) {
            // The fallback title is 1-based: index 0 becomes "Episode 1".
            Text(
                text = episode.title ?: "Episode ${index + 1}",
                color = MaterialTheme.colorScheme.onBackground,
                fontSize = 14.sp,
                fontWeight = FontWeight.SemiBold,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis
            )
            // Missing parts are dropped before joining. For example, duration "42m" with no size
            // gives "42m", and both missing gives "", so the next line shows nothing.
            val info = listOfNotNull(episode.duration, episode.fileSize).joinToString(" · ")
            if (info.isNotEmpty()) Text(text = info, color = Color.Gray, fontSize = 12.sp)
        }
        // A locked episode shows a lock in place of the download icon. The same isLocked flag goes
        // to DownloadClickAction.
        IconButton(onClick = DownloadClickAction(isLocked, onNavigateToSubscription, permissionLauncher, episode, index, show, viewModel, showDownloadDialog)) {
            Icon(if (isLocked) Icons.Default.Lock else Icons.Default.FileDownload, contentDescription = "Download episode", tint = Color.Gray)
        }
    }
}
