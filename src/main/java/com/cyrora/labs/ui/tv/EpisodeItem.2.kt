package com.cyrora.labs.ui.tv

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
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
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.cyrora.labs.data.remote.models.Episode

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
            .background(if (isFoc.value) Color(0xFFE50914) else Color(0xFF222222))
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
