/*
 * Routes remote and keyboard key-downs for the player screen: Back and Escape close open layers
 * before leaving, media keys drive the player and reveal the controls, and other keys may reveal
 * hidden controls. Its choices depend on shared Compose states for the report modal, episodes
 * drawer, resume prompt and error.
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
 * Key handler for [TvPlayerScreen]. Handles the TV remote/keyboard shortcuts:
 * back/escape, media transport keys (play/pause/ff/rw), and the
 * "any other key reveals controls" fallback.
 */
internal class TvPlayerKeyHandler(
    private val onBack: () -> Unit,
    private val exoPlayer: ExoPlayer,
    private val showTvReportModal: MutableState<Boolean>,
    private val showEpisodesDrawer: MutableState<Boolean>,
    private val showControls: MutableState<Boolean>,
    private val currentPosition: MutableLongState,
    private val showResumePrompt: MutableState<Boolean>,
    private val playerError: MutableState<String?>
) : (KeyEvent) -> Boolean {
    override fun invoke(keyEvent: KeyEvent): Boolean {
        // Key-ups are never handled, so each press acts once.
        if (keyEvent.type != KeyEventType.KeyDown) return false

        when (keyEvent.key) {
            Key.Back, Key.Escape -> {
                // Closes one layer per press, innermost first: the report modal, then the drawer,
                // and leaves the screen only when both are closed; the event is consumed in every
                // case.
                if (showTvReportModal.value) showTvReportModal.value = false
                else if (showEpisodesDrawer.value) showEpisodesDrawer.value = false
                else onBack()
                return true
            }
            Key.MediaPlayPause -> {
                if (exoPlayer.isPlaying) exoPlayer.pause() else exoPlayer.play()
                showControls.value = true
                return true
            }
            Key.MediaPlay -> {
                exoPlayer.play(); showControls.value = true; return true
            }
            Key.MediaPause -> {
                exoPlayer.pause(); showControls.value = true; return true
            }
            Key.MediaFastForward -> {
                // Skips 15 s forward, capped at a known duration. For example, position 100_000
                // with duration 110_000 lands at 110_000.
                val targetPos = (exoPlayer.currentPosition + 15_000).let { if (exoPlayer.duration > 0) it.coerceAtMost(exoPlayer.duration) else it }
                exoPlayer.seekTo(targetPos)
                // Updates the shared position state to the target at once instead of waiting for
                // the player to report it.
                currentPosition.longValue = targetPos
                showControls.value = true
                return true
            }
            Key.MediaRewind -> {
                // Negative targets clamp to zero: position 10_000 lands at 0.
                val targetPos = (exoPlayer.currentPosition - 15_000).coerceAtLeast(0)
                exoPlayer.seekTo(targetPos)
                currentPosition.longValue = targetPos
                showControls.value = true
                return true
            }
        }

        // Any key reveals controls
        if (!showControls.value && !showResumePrompt.value && playerError.value == null) {
            showControls.value = true
            return true
        }
        // With controls shown, a prompt or an error up, the key is left unconsumed for other
        // handlers.
        return false
    }
}
