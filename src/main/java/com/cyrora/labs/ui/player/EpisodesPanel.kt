/*
 * Renders the episode picker for a series as a vertical list in which each row shows a thumbnail
 * and a numbered title. Tapping a row clears any playback error and then builds an
 * EpisodePlaybackSwitcher with the same player, view model and shared MutableState holders this
 * panel received, and calls switchTo() on it. The row for the episode whose id matches
 * currentEpisodeId is highlighted. Because that id is read from Compose state, the highlight moves
 * to another row as soon as the id changes.
 */
package com.cyrora.labs.ui.player

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.PlayArrow
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.media3.exoplayer.ExoPlayer
import coil.compose.AsyncImage
import com.cyrora.labs.data.remote.models.Series
import com.cyrora.labs.ui.theme.RedPrimary

/**
 * The MutableState parameters are owned by the caller and shared with it. This panel only reads
 * currentEpisodeId and writes playbackError itself; it passes the rest through unchanged to the
 * switcher.
 */
class EpisodesPanel(
    private val series: Series?,
    private val model: PlayerViewModel,
    private val player: ExoPlayer,
    private val decodedTitle: String,
    private val image: String?,
    private val type: String, private val id: String, private val title: String,
    private val currentVideoUrl: MutableState<String>, private val currentEpisodeId: MutableState<String>,
    private val currentTitle: MutableState<String>, private val currentSubtitle: MutableState<String>,
    private val showEpisodesMenu: MutableState<Boolean>, private val playbackError: MutableState<String?>
) {
    @Composable
    fun Content() {
        // The header and list are padded below the status bar so the "Episodes" title is not drawn
        // under it.
        Column(Modifier.padding(16.dp).statusBarsPadding(), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            Text(text = "Episodes", color = Color.White, fontSize = 20.sp, fontWeight = FontWeight.Bold)
            Spacer(modifier = Modifier.height(16.dp))
            // Episodes not loaded yet: show a spinner instead of the list
            if (series?.episodes == null) Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { CircularProgressIndicator(color = RedPrimary) }
            else LazyColumn {
                // Inside this else branch, series and its episodes list are known to be non-null.
                // That is why series.id and series.episodes are used without null checks.
                items(series.episodes) { episode ->
                    val isPlaying = currentEpisodeId.value == episode.id
                    // The whole row, including its 8dp vertical padding, is the tap target. A tap
                    // starts a fresh switcher for that row's episode id, even if it is the episode
                    // already playing.
                    Row(Modifier.fillMaxWidth().clickable {
                        // Any earlier error is reset to null before the switch starts, so the
                        // switcher begins from a cleared error state.
                        playbackError.value = null
                        EpisodePlaybackSwitcher(
                            episodeId = episode.id,
                            seriesId = series.id,
                            viewModel = model,
                            exoPlayer = player,
                            decodedTitle = decodedTitle,
                            image = image,
                            type = type,
                            id = id,
                            title = title,
                            currentVideoUrl = currentVideoUrl,
                            currentEpisodeId = currentEpisodeId,
                            currentTitle = currentTitle,
                            currentSubtitle = currentSubtitle,
                            showEpisodesMenu = showEpisodesMenu,
                            playbackError = playbackError
                        ).switchTo()
                    }.padding(vertical = 8.dp), verticalAlignment = Alignment.CenterVertically) {
                        // The thumbnail keeps a fixed 16:9 shape. With a width of 100dp, its
                        // height is 100 × 9 / 16 = 56.25dp. The dark container colour shows
                        // through wherever no image is drawn.
                        Card(Modifier.width(100.dp).aspectRatio(16f / 9f), colors = CardDefaults.cardColors(containerColor = Color(0xFF2A2A2A)), shape = RoundedCornerShape(4.dp)) {
                            Box(Modifier.fillMaxSize()) {
                                // The episode's own videoImage is used first, falling back to the
                                // series-level image when it is null.
                                AsyncImage(model = episode.videoImage ?: image, contentDescription = null, contentScale = ContentScale.Crop, modifier = Modifier.fillMaxSize())
                                // A 50% black scrim with a play icon marks the current episode on
                                // top of its thumbnail.
                                if (isPlaying) Box(Modifier.fillMaxSize().background(Color.Black.copy(alpha = 0.5f)), contentAlignment = Alignment.Center) { Icon(Icons.Rounded.PlayArrow, contentDescription = null, tint = Color.White, modifier = Modifier.size(32.dp)) }
                            }
                        }
                        Spacer(modifier = Modifier.width(12.dp))
                        // A null title becomes an empty string, so episode 3 with no title reads
                        // "3. ". The weight lets the text take the width left after the 100dp
                        // thumbnail and the 12dp spacer, and it is cut off with an ellipsis after
                        // two lines.
                        Text(text = "${episode.episodeNum}. ${episode.title.orEmpty()}", color = if (isPlaying) RedPrimary else Color.White, fontSize = 15.sp, fontWeight = if (isPlaying) FontWeight.Bold else FontWeight.Medium, maxLines = 2, overflow = TextOverflow.Ellipsis, modifier = Modifier.weight(1f))
                    }
                }
            }
        }
    }
}
