/*
 * Handles the retry key for the error overlay: an OK or Enter key-down clears the error,
 * re-prepares the player and sets it to start once ready; other keys return false.
 */
package com.cyrora.labs.ui.tv

import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import androidx.media3.exoplayer.ExoPlayer

/** Key handler for the player-error overlay: OK/Enter clears the error and retries playback. */
internal class RetryPlaybackKeyHandler(
    private val exoPlayer: ExoPlayer,
    private val playerError: MutableState<String?>
) : (KeyEvent) -> Boolean {
    override fun invoke(keyEvent: KeyEvent): Boolean =
        if (keyEvent.type == KeyEventType.KeyDown && (keyEvent.key == Key.DirectionCenter || keyEvent.key == Key.Enter)) {
            playerError.value = null
            // After an error the player is idle, so prepare() is needed to load the media again.
            exoPlayer.prepare()
            exoPlayer.playWhenReady = true
            true
        } else false
}
