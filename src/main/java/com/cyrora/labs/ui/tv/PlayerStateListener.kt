/*
 * Mirrors Media3 player callbacks into three Compose states: buffering, playing and the last error
 * message. Each callback overwrites its own state, so the states reflect the most recent event.
 */
package com.cyrora.labs.ui.tv

import androidx.compose.runtime.MutableState
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player

/**
 * Player.Listener for [TvPlayerScreen]. Tracks buffering / playing state for
 * the overlay UI and captures playback errors.
 */
class PlayerStateListener(
    private val isBuffering: MutableState<Boolean>,
    private val isPlaying: MutableState<Boolean>,
    private val playerError: MutableState<String?>
) : Player.Listener {
    override fun onPlaybackStateChanged(state: Int) {
        // True only in STATE_BUFFERING; ready, ended and idle all clear it.
        isBuffering.value = state == Player.STATE_BUFFERING
    }
    override fun onIsPlayingChanged(playing: Boolean) {
        isPlaying.value = playing
    }
    override fun onPlayerError(error: PlaybackException) {
        isBuffering.value = false
        playerError.value = error.message ?: "Failed to stream media"
    }
}
