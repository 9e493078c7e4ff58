/*
 * Renders one tappable row of an episode list on the player screen. It highlights the row matching
 * what is currently playing, and a tap starts playback of that episode. The caller owns the shared
 * MutableState holders. The row reads currentVideoUrl and currentEpisodeId for highlighting, and
 * the click passes every holder, with the player and view model, to PlayEpisodeClick.
 */
package com.cyrora.labs.ui.player

import android.annotation.SuppressLint
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.PlayCircle
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.media3.exoplayer.ExoPlayer
import com.cyrora.labs.data.remote.models.Episode
import com.cyrora.labs.ui.theme.RedPrimary

@SuppressLint("UnsafeOptInUsageError")
@Composable
fun EpisodeItem(
    index: Int,
    episode: Episode,
    viewModel: PlayerViewModel,
    exoPlayer: ExoPlayer,
    decodedTitle: String,
    image: String,
    type: String,
    id: String,
    title: String,
    currentVideoUrl: MutableState<String>,
    currentEpisodeId: MutableState<String>,
    currentTitle: MutableState<String>,
    currentSubtitle: MutableState<String>,
    showEpisodesMenu: MutableState<Boolean>,
    playbackError: MutableState<String?>,
) {
    // A match on either the URL or the id is enough. A row stays highlighted when only one of the
    // two states matches it. A null episode URL never matches by URL, since currentVideoUrl holds
    // a non-null String.
    val isCurrentItem =
        currentVideoUrl.value == episode.url || currentEpisodeId.value == episode.id

    // The keys cover the episode and playback context, so a new lambda is built when any of them
    // changes. The state holders are read through .value only when the click runs.
    val onClick: () -> Unit = remember(
        episode, viewModel, exoPlayer, decodedTitle, image, type, id, title
    ) {
        {
            val episodeUrl = episode.url
            // A null or empty URL sets a message in playbackError, and nothing is handed to
            // PlayEpisodeClick.
            if (episodeUrl.isNullOrEmpty()) {
                playbackError.value = "Invalid episode URL."
            } else {
                // Argument order here puts currentEpisodeId after currentSubtitle, unlike this
                // function's parameter order.
                PlayEpisodeClick(
                    episode, viewModel, exoPlayer, decodedTitle, image, type, id, title, currentVideoUrl,
                    currentTitle, currentSubtitle, currentEpisodeId, showEpisodesMenu, playbackError
                ).invoke()
            }
        }
    }

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(horizontal = 8.dp, vertical = 12.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The current row gets the filled circle icon in RedPrimary. Every other row gets a white
        // arrow.
        Icon(
            imageVector = if (isCurrentItem) Icons.Filled.PlayCircle else Icons.Filled.PlayArrow,
            contentDescription = null,
            modifier = Modifier.size(20.dp),
            tint = if (isCurrentItem) RedPrimary else Color.White
        )
        Spacer(Modifier.width(12.dp))
        Column(horizontalAlignment = Alignment.Start) {
            // A missing title falls back to "Episode" and is clipped to one line with an ellipsis.
            Text(
                text = episode.title ?: "Episode",
                color = if (isCurrentItem) RedPrimary else Color.White,
                fontSize = 14.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            // The size line appears only when fileSize is non-null.
            episode.fileSize?.let {
                Text(text = it, color = Color.Gray, fontSize = 11.sp)
            }
        }
    }

    // A divider follows every row, including the last.
    HorizontalDivider(color = Color.White.copy(alpha = 0.1f))
}
