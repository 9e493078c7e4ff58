/*
 * Draws the playback speed menu: a bold heading, then one full-width button for each fixed speed
 * from 0.5x to 2x. Tapping a button writes the speed into the shared playbackSpeed state, sets it
 * on the ExoPlayer through PlaybackParameters, and hides the menu through showSpeedMenu.
 * SpeedOptionText reads playbackSpeed to pick the highlighted option, so the highlight follows
 * that state rather than the player's own parameters.
 */
package com.cyrora.labs.ui.player

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.media3.common.PlaybackParameters
import androidx.media3.exoplayer.ExoPlayer
import com.cyrora.labs.ui.theme.RedPrimary

/**
 * Holds the player and the two states the menu writes. Content is an extension on ColumnScope, so
 * it can only be called from inside a Column's content.
 */
class PlaybackSpeedContent(
    
private val exoPlayer: ExoPlayer,
    
private val playbackSpeed: MutableFloatState,
    
private val showSpeedMenu: MutableState<Boolean>
) {

    @Composable
    fun ColumnScope.Content() {
        Column(
            modifier = Modifier.padding(
                8.dp
            ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                "Playback Speed",
                modifier = Modifier.padding(8.dp),
                color = Color.White,
                fontWeight = FontWeight.Bold
            )

            
// The order of this list is the order of the buttons from top to bottom.
val speeds =
                listOf(
                    0.5f,
                    0.75f,
                    1.0f,
                    1.25f,
                    1.5f,
                    2.0f
                )
            speeds.forEach { speed ->
                TextButton(
                    // Applies the chosen speed to the player and closes the menu
                    onClick = remember(speed, exoPlayer) {
                        {
                            playbackSpeed.floatValue = speed
                            // PlaybackParameters(speed) leaves pitch at its default, so tapping
                            // 1.5 plays one and a half times faster without changing pitch.
                            exoPlayer.playbackParameters =
                                PlaybackParameters(speed)
                            showSpeedMenu.value = false
                        }
                    },
                    modifier = Modifier.fillMaxWidth()
                ) {
                    SpeedOptionText(
                        speed = speed,
                        playbackSpeed = playbackSpeed
                    )
                }
            }
        }
    }
}

/**
 * One option's label, such as "1.5x"; the current speed shows in bold brand red.
 */
@Composable
fun SpeedOptionText(speed: Float, playbackSpeed: MutableFloatState) {
    // Exact float equality matches only when the state holds one of the listed literals exactly,
    // for example 1.25f; any other stored value leaves every option unhighlighted.
    val selected = playbackSpeed.floatValue == speed
    Text(
        "${speed}x",
        color = if (selected) RedPrimary else Color.White,
        fontWeight = if (selected) FontWeight.Bold else FontWeight.Normal
    )
}
