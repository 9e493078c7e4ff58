/*
 * Copies Media3 player callbacks into three Compose MutableState flags, so composables that read
 * them recompose.
 */
package com.cyrora.labs.ui.tv

import androidx.compose.runtime.MutableState
import androidx.media3.common.Player

/** Player.Listener of createPlayerListenerEffect: mirrors the player's buffering, ended and loading states. */
class PlayerListener(
    private val bufferingFlag: MutableState<Boolean>,
    private val endedFlag: MutableState<Boolean>,
    private val loadingFlag: MutableState<Boolean>
) : Player.Listener {
    override fun onPlaybackStateChanged(state: Int) {
        // Every state change rewrites both flags, so leaving buffering or ended clears them.
        bufferingFlag.value = state == Player.STATE_BUFFERING
        endedFlag.value = state == Player.STATE_ENDED
    }
    override fun onIsLoadingChanged(isLoading: Boolean) {
        loadingFlag.value = isLoading
    }
}
