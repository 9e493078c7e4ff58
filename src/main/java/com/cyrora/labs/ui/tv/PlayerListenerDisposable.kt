/*
 * Detaches the listener from the player when the effect leaves composition, so no further player
 * callbacks reach it.
 */
package com.cyrora.labs.ui.tv

import androidx.compose.runtime.DisposableEffectResult
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer

private class PlayerListenerDisposable(
    private val exoPlayer: ExoPlayer,
    private val listener: Player.Listener
) : DisposableEffectResult {
    override fun dispose() {
        exoPlayer.removeListener(listener)
    }
}
