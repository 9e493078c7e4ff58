/*
 * Handles the confirm key for the resume prompt: an OK or Enter key-down hides the prompt, seeks
 * to the saved position and starts playback, consuming the event; anything else returns false.
 */
package com.cyrora.labs.ui.tv

import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import androidx.media3.exoplayer.ExoPlayer

/**
 * Key handler for the resume prompt: OK/Enter hides the prompt and resumes
 * playback from the saved position.
 */
internal class ResumePromptKeyHandler(
    private val exoPlayer: ExoPlayer,
    private val showResumePrompt: MutableState<Boolean>,
    private val savedPosition: MutableLongState
) : (KeyEvent) -> Boolean {
    override fun invoke(keyEvent: KeyEvent): Boolean {
        return if (keyEvent.type == KeyEventType.KeyDown && (keyEvent.key == Key.DirectionCenter || keyEvent.key == Key.Enter)) {
            showResumePrompt.value = false
            // Seek comes before play so playback starts from the saved position as read when the
            // key arrives.
            exoPlayer.seekTo(savedPosition.longValue)
            exoPlayer.play()
            true
        } else false
    }
}
