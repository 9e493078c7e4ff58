/*
 * Lists saved playback positions from the view model's watch-history flow, each with a thumbnail,
 * title, progress bar and elapsed/total time. The list is collected as Compose state, so calling
 * clearWatchHistory swaps the body to the empty message and hides Clear All on the next
 * recomposition. Tapping a row passes the stored media id, title and metadata to onPlay. A
 * separate info button calls onNavigateToDetails, and it appears only when the entry has both a
 * type and an id. formatPlaybackTime turns the stored millisecond values into clock text.
 */
package com.cyrora.labs.ui.profile

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.outlined.Info
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import coil.compose.AsyncImage
import com.cyrora.labs.ui.theme.RedPrimary

/**
 * The locally saved playback positions (newest first). A tap resumes the stream in the player;
 * the info icon opens the item's details.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun WatchHistoryScreen(
    onBack: () -> Unit,
    onPlay: (url: String, title: String, subtitle: String, type: String?, id: String?, image: String?) -> Unit,
    onNavigateToDetails: (type: String, id: String) -> Unit,
    viewModel: ProfileViewModel = hiltViewModel()
) {
    // collectAsState recomposes the screen whenever the history flow emits, including the emission
    // after clearWatchHistory.
    val history by viewModel.offlineWatchHistory.collectAsState()
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Watch History") },
                navigationIcon = {
                    IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, "Back") }
                },
                actions = {
                    if (history.isNotEmpty()) {
                        // Shown only while there is something to clear. The empty list that
                        // results switches the body to the placeholder.
                        TextButton(onClick = { viewModel.clearWatchHistory() }) { Text("Clear All", color = Color.Red) }
                    }
                }
            )
        },
        containerColor = MaterialTheme.colorScheme.background
    ) { padding ->
        if (history.isEmpty()) {
            // The padding from Scaffold keeps the message clear of the top bar.
            Box(Modifier.fillMaxSize().padding(padding), contentAlignment = Alignment.Center) {
                Text("No watch history yet", color = Color.Gray)
            }
        } else {
            LazyColumn(Modifier.fillMaxSize().padding(padding), contentPadding = PaddingValues(16.dp)) {
                // mediaId is the row key, so entries must have distinct mediaIds, because
                // LazyColumn rejects duplicate keys. Stable keys also keep each row's state with
                // the right entry when the list changes order.
                items(history, key = { it.mediaId }) { item ->
                    val title = item.title ?: "Video"
                    // The whole row resumes playback. mediaId is passed as the url and the
                    // subtitle is left empty. type, id and image go through as-is and may be null.
                    // A null title falls back to "Video" both here and in the displayed text.
                    Row(
                        Modifier
                            .fillMaxWidth()
                            .clickable { onPlay(item.mediaId, title, "", item.type, item.id, item.image) }
                            .padding(vertical = 8.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The surfaceVariant background fills the 120x68 dp frame wherever the
                        // image is missing or not yet loaded.
                        AsyncImage(
                            model = item.image,
                            contentDescription = null,
                            contentScale = ContentScale.Crop,
                            modifier = Modifier
                                .width(120.dp)
                                .height(68.dp)
                                .clip(RoundedCornerShape(6.dp))
                                .background(MaterialTheme.colorScheme.surfaceVariant)
                        )
                        Spacer(Modifier.width(12.dp))
                        // weight(1f) makes the text column take the width left over after the
                        // thumbnail and the optional info button.
                        Column(Modifier.weight(1f)) {
                            Text(title, color = MaterialTheme.colorScheme.onBackground, fontWeight = FontWeight.Bold, maxLines = 2, overflow = TextOverflow.Ellipsis)
                            Spacer(Modifier.height(6.dp))
                            // Progress is position divided by duration, clamped to 0..1, so a
                            // position past the end shows a full bar. A zero or negative duration
                            // shows an empty bar instead of dividing by zero. For example, 90,000
                            // of 360,000 ms gives 0.25.
                            LinearProgressIndicator(
                                progress = { if (item.duration > 0) (item.position.toFloat() / item.duration).coerceIn(0f, 1f) else 0f },
                                modifier = Modifier.fillMaxWidth(),
                                color = RedPrimary
                            )
                            // Both values are milliseconds and are formatted the same way. For
                            // example, 65,000 and 3,725,000 read "1:05 / 1:02:05".
                            Text(
                                "${formatPlaybackTime(item.position)} / ${formatPlaybackTime(item.duration)}",
                                color = Color.Gray,
                                fontSize = 12.sp
                            )
                        }
                        // Details need both type and id. Entries missing either one still play on
                        // tap but get no info button.
                        if (item.type != null && item.id != null) {
                            IconButton(onClick = { onNavigateToDetails(item.type, item.id) }) {
                                Icon(Icons.Outlined.Info, "Details", tint = MaterialTheme.colorScheme.onBackground, modifier = Modifier.size(22.dp))
                            }
                        }
                    }
                }
            }
        }
    }
}

/** Milliseconds as m:ss or h:mm:ss. */
private fun formatPlaybackTime(ms: Long): String {
    // Integer division drops the sub-second part, so 65,999 ms counts as 65 s.
    val total = ms / 1000
    val h = total / 3600
    val m = (total % 3600) / 60
    val s = total % 60
    // Hours appear only when non-zero. 3,725 s gives h=1, m=2, s=5 and "1:02:05", while 65 s gives
    // "1:05". Minutes are zero-padded only in the long form.
    return if (h > 0) "%d:%02d:%02d".format(h, m, s) else "%d:%02d".format(m, s)
}
