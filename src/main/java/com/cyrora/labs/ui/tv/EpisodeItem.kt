/*
 * Renders one episode card for a TV row: a thumbnail with a focus border, an optional views badge
 * and a one-line title. A click or a remote Enter or center key runs the same handler. That
 * handler either raises the shared showSubscribeDialog state or passes the episode URL, series id,
 * "series" type and thumbnail to onPlay. Focus state drives both the border colour and the title
 * colour.
 */
package com.cyrora.labs.ui.tv

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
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
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.cyrora.labs.data.remote.models.Episode
import com.cyrora.labs.data.remote.models.Series
import com.cyrora.labs.ui.theme.RedPrimary

@Composable
private fun LazyItemScope.EpisodeItem(
    episode: Episode,
    series: Series,
    requiresSub: Boolean,
    isSubscribed: Boolean,
    onPlay: (streamUrl: String, streamId: String, streamType: String, thumbnail: String) -> Unit,
    showSubscribeDialog: MutableState<Boolean>
) {
    // Set by onFocusChanged and read to pick the white border and the brighter title colour.
    var isFocused by remember { mutableStateOf(false) }
    // Takes the first non-null of the episode thumb, episode image, series main poster and series
    // poster, so an episode with no images of its own uses the series mainPoster. Falls back to an
    // empty string so both the image request and onPlay always get a String.
    val thumb = episode.videoImageThumb ?: episode.videoImage ?: series.mainPoster ?: series.poster ?: ""
    // Keyed on every captured value, so the lambda is rebuilt when subscription status, episode or
    // callback changes instead of playing with stale data.
    val onEpClick = remember(requiresSub, isSubscribed, episode, onPlay, series, thumb) {
        {
            // Blocks playback only when a subscription is required and missing; when requiresSub
            // is false, isSubscribed is ignored.
            if (requiresSub && !isSubscribed) {
                showSubscribeDialog.value = true
            } else {
                // A null episode URL becomes an empty string, and the id passed is the series id,
                // not an episode id.
                onPlay(episode.url ?: "", series.id.toString(), "series", thumb)
            }
        }
    }

    Column(
        Modifier
            .width(190.dp)
            .onFocusChanged { isFocused = it.isFocused }
            .focusable()
            .onPreviewKeyEvent {
                // Remote confirm keys trigger the same action as a click
                if (it.type == KeyEventType.KeyDown && (it.key == Key.Enter || it.key == Key.DirectionCenter)) {
                    // Consumes the key-down so handlers after this one do not receive it; other
                    // keys and key-up events return false and pass on.
                    onEpClick()
                    true
                } else {
                    false
                }
            }
            .clickable { onEpClick() },
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Thumbnail
        Box(
            Modifier.fillMaxWidth().height(115.dp).clip(RoundedCornerShape(8.dp))
                .border(3.5.dp, if (isFocused) Color.White else Color.Transparent, RoundedCornerShape(8.dp))
        ) {
            // Crop fills the 190×115 dp box and cuts off whatever does not fit its aspect ratio.
            AsyncImage(
                model = ImageRequest.Builder(LocalContext.current)
                    .data(thumb)
                    .crossfade(true).build(),
                contentDescription = episode.title,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop
            )
            // Views badge
            val viewsInt = episode.views?.toIntOrNull() ?: 0
            // views is text, so null, zero or non-numeric values parse to 0 and hide the badge:
            // "1.2K" shows nothing, while "350" shows it.
            if (viewsInt > 0) {
                Box(
                    Modifier.align(Alignment.BottomEnd)
                        .background(Color.Black.copy(alpha = 0.75f), RoundedCornerShape(topStart = 6.dp))
                        .padding(horizontal = 6.dp, vertical = 2.dp)
                ) {
                    // Shows the original views string rather than viewsInt, so "0350" is displayed
                    // as written.
                    Text(
                        "\uD83D\uDC41\uFE0F ${episode.views}",
                        color = Color.White, fontSize = 11.sp,
                        fontWeight = FontWeight.Bold
                    )
                }
            }
        }
        Spacer(Modifier.height(4.dp))
        // Episode title
        Text(
            episode.title ?: "",
            color = if (isFocused) Color.White else Color.LightGray,
            fontSize = 13.sp,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )
    }
}


/**
 * Draws one episode tile. It selects on a remote center or enter key and on a click, and shows the
 * focus with a red fill and a white border.
 */
@Composable
fun LazyItemScope.EpisodeItem(
    index: Int,
    items: List<Episode>,
    currentUrl: MutableState<String>,
    currentTitle: MutableState<String>,
    showEpisodesDrawer: MutableState<Boolean>
) {
    // index must be within items, or this throws.
    val ep = items[index]
    val isFoc = remember { mutableStateOf(false) }

    // Keyed on ep, so the callback is rebuilt only when the episode at this index changes.
    val onSelect = remember(ep) { PlayEpisodeAction(ep, currentUrl, currentTitle, showEpisodesDrawer) }

    // onFocusChanged sits before focusable so it sees this tile's own focus changes.
    Box(
        modifier = Modifier
            .width(160.dp)
            .height(100.dp)
            .clip(RoundedCornerShape(8.dp))
            .background(if (isFoc.value) RedPrimary else Color(0xFF222222))
            .border(3.5.dp, if (isFoc.value) Color.White else Color.Transparent, RoundedCornerShape(8.dp))
            .onFocusChanged { isFoc.value = it.isFocused }
            .focusable()
            .onPreviewKeyEvent { event ->
                if (event.type == KeyEventType.KeyDown && (event.key == Key.DirectionCenter || event.key == Key.Enter)) {
                    // Only key-down selects. Key-up and every other key fall through to later
                    // handlers.
                    onSelect()
                    // Consumed so the same press is not handled again further down the chain.
                    true
                } else false
            }
            .clickable { onSelect() }
            .padding(10.dp),
        contentAlignment = Alignment.Center
    ) {
        // A null title shows "Episode". Long titles stop at two lines with an ellipsis.
        Text(
            ep.title ?: "Episode",
            color = Color.White,
            fontSize = 13.sp,
            fontWeight = FontWeight.Bold,
            maxLines = 2,
            overflow = TextOverflow.Ellipsis
        )
    }
}
