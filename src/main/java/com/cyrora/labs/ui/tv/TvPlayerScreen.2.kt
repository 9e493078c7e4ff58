package com.cyrora.labs.ui.tv

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.focusable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Seek bar showing playback progress. While focused, D-pad keys move a preview
 * position; taps seek directly to the tapped fraction of [duration].
 */
@Composable
fun TvSeekBar(
    position: Long,
    duration: Long,
    onSeek: (Long) -> Unit,
    requester: FocusRequester? = null,
    modifier: Modifier = Modifier
) {
    var isFocused by remember { mutableStateOf(false) }
    var currentPreviewPosition by remember { mutableLongStateOf(-1L) } // -1 means no preview
    
    val displayPosition = if (currentPreviewPosition >= 0) currentPreviewPosition else position
    // A zero duration gives zero progress, which avoids dividing by zero. Otherwise progress is
    // clamped to 0..1.
    val progress = if (duration > 0) (displayPosition.toFloat() / duration).coerceIn(0f, 1f) else 0f

    // One press moves a fiftieth of the duration, but never less than 10,000. A duration of
    // 7,200,000 gives 144,000 per press. A duration of 300,000 gives 6,000, which is raised to
    // 10,000.
    val stepSize = remember(duration) {
        if (duration > 0) maxOf(10_000L, duration / 50) else 10_000L
    }

    // Reset preview when the real position is updated by the player
    LaunchedEffect(position) {
        // This clears the preview only while unfocused, so player position updates cannot
        // overwrite a position the user is still choosing with the D-pad.
        if (!isFocused) currentPreviewPosition = -1L
    }

    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        BoxWithConstraints(
            modifier = Modifier
                .fillMaxWidth()
                .height(30.dp)
                .then(if (requester != null) Modifier.focusRequester(requester) else Modifier)
                .onFocusChanged { state ->
                    if (!state.isFocused && isFocused) {
                        // Leaving the bar commits any pending preview, so moving focus away with
                        // the D-pad seeks as well as Enter does.
                        if (currentPreviewPosition >= 0) {
                            onSeek(currentPreviewPosition)
                        }
                        currentPreviewPosition = -1L
                    }
                    // This runs after the check above, so that check still sees the previous focus
                    // state.
                    isFocused = state.isFocused
                }
                .focusable()
                .onPreviewKeyEvent { keyEvent ->
                    if (keyEvent.type == KeyEventType.KeyDown) {
                        when (keyEvent.key) {
                            Key.DirectionLeft -> {
                                // Steps start from the preview if one exists, otherwise from the
                                // live position. Clamping at 0 keeps the preview from reaching -1,
                                // which would mean no preview.
                                val newPos = (currentPreviewPosition.takeIf { it >= 0 } ?: position) - stepSize
                                currentPreviewPosition = newPos.coerceAtLeast(0L)
                                true
                            }
                            Key.DirectionRight -> {
                                val newPos = (currentPreviewPosition.takeIf { it >= 0 } ?: position) + stepSize
                                // This clamps the preview to the end of the media.
                                currentPreviewPosition = newPos.coerceAtMost(duration)
                                true
                            }
                            Key.DirectionCenter, Key.Enter -> {
                                // Enter seeks but keeps the preview. It stays shown until focus is
                                // lost, which calls onSeek again with the same value.
                                if (currentPreviewPosition >= 0) {
                                    onSeek(currentPreviewPosition)
                                }
                                true
                            }
                            else -> false
                        }
                    } else {
                        // Key-up events are not consumed.
                        false
                    }
                }
                .pointerInput(duration) {
                    // The key on duration restarts the handler, so the captured duration stays
                    // current.
                    detectTapGestures { offset ->
                        if (duration > 0 && size.width > 0) {
                            val newPos = ((offset.x / size.width).coerceIn(0f, 1f) * duration).toLong()
                            // Setting the preview makes the time label jump at once instead of
                            // waiting for the player to report the new position.
                            currentPreviewPosition = newPos
                            onSeek(newPos)
                        }
                    }
                },
            contentAlignment = Alignment.CenterStart
        ) {
            // This width is in pixels, so the thumb offset below is in pixels and is converted to
            // dp where it is applied.
            val totalWidth = constraints.maxWidth.toFloat()
            val barHeight = if (isFocused) 8.dp else 5.dp
            val thumbSize = if (isFocused) 20.dp else 14.dp

            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(barHeight)
                    .clip(RoundedCornerShape(4.dp))
                    .background(androidx.compose.ui.graphics.Color.White.copy(alpha = 0.25f))
            )
            Box(
                modifier = Modifier
                    .fillMaxWidth(progress)
                    .height(barHeight)
                    .clip(RoundedCornerShape(4.dp))
                    .background(androidx.compose.ui.graphics.Color(0xFFE50914))
            )

            // Thumb
            val thumbOffset = (totalWidth * progress - 9).coerceAtLeast(0f)

            Box(
                modifier = Modifier
                    .offset(x = with(LocalDensity.current) { thumbOffset.toDp() })
                    .size(thumbSize)
                    .background(androidx.compose.ui.graphics.Color.White, CircleShape)
                    .border(3.dp, if (isFocused) androidx.compose.ui.graphics.Color(0xFFE50914) else androidx.compose.ui.graphics.Color.Transparent, CircleShape)
            )
        }
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 2.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            Text(
                text = formatPlaybackTime(displayPosition),
                color = if (isFocused) Color(0xFFE50914) else Color.White,
                fontSize = 12.sp,
                fontWeight = FontWeight.Bold
            )
            Text(
                text = formatPlaybackTime(duration),
                color = Color.LightGray,
                fontSize = 12.sp
            )
        }
    }
}
