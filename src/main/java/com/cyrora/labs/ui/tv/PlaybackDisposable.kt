/*
 * Saves where playback stopped when the effect leaves composition, then frees the player. It
 * stores the position and duration for the current URL through the view model, along with the
 * title, image, type and id. The player is released only after those values are read.
 */
package com.cyrora.labs.ui.tv

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState
import androidx.media3.exoplayer.ExoPlayer

import com.cyrora.labs.ui.player.PlayerViewModel

private class PlaybackDisposable(
    private val image: String?,
    private val viewModel: PlayerViewModel,
    private val exoPlayer: ExoPlayer,
    private val decodedTitle: String,
    private val type: String?,
    private val id: String?,
    private val currentUrl: MutableState<String>
) : DisposableEffectResult {
    override fun dispose() {
        // Falls back to series posters, then movie images, when no image was passed in
        val fallbackImage = image ?: viewModel.seriesDetails?.let { s -> s.mainPoster ?: s.poster } ?: viewModel.movieDetails?.let { it.imageThumb ?: it.image } ?: ""
        // currentUrl is read at dispose time, so the entry is keyed to the last URL playing, not
        // the one present at construction.
        viewModel.savePosition(
            mediaId = currentUrl.value,
            position = exoPlayer.currentPosition,
            duration = exoPlayer.duration,
            title = decodedTitle,
            image = fallbackImage,
            type = type,
            id = id
        )
        // Release comes last so position and duration come from a live player.
        exoPlayer.release()
    }
}
