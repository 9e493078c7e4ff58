/*
 * Runs the cleanup when the player screen leaves composition. It saves the playback position for
 * non-YouTube content, releases the ExoPlayer, turns off picture-in-picture auto-enter, drops
 * keep-screen-on, frees the orientation lock and shows the system bars again.
 */
package com.cyrora.labs.ui.player

import android.app.Activity
import android.app.PictureInPictureParams
import android.os.Build
import android.view.WindowManager
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.media3.exoplayer.ExoPlayer

class PlayerDisposeEffect(
    private val isYouTube: Boolean,
    private val viewModel: PlayerViewModel,
    private val exoPlayer: ExoPlayer,
    private val decodedTitle: String,
    private val image: String?,
    private val type: String?, private val id: String?,
    private val activity: Activity?,
    private val currentVideoUrl: MutableState<String>
) : DisposableEffectResult {
    /**
     * The order matters here. The player's position and duration must be read before release() is
     * called, so saving comes first.
     */
    override fun dispose() {
        if (!isYouTube) {
            // The saved key is the URL held in currentVideoUrl at disposal time, which means an
            // episode switched to later in the session is recorded rather than the first one. A
            // null image is passed as an empty string.
            viewModel.savePosition(
                currentVideoUrl.value,
                exoPlayer.currentPosition,
                exoPlayer.duration,
                decodedTitle,
                image ?: "",
                type,
                id
            )
        }
        // Once the player is released, this ExoPlayer instance must not be used again.
        exoPlayer.release()
        
        // Ensure PiP auto-enter is disabled when we leave the player
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // setAutoEnterEnabled only exists from API 31, which is what the SDK check guards. The
            // catch block logs the failure and lets the remaining cleanup run.
            try {
                val params = PictureInPictureParams.Builder()
                    .setAutoEnterEnabled(false)
                    .build()
                activity?.setPictureInPictureParams(params)
            } catch (e: Exception) { e.printStackTrace() }
        }

        // Clearing this flag lets the screen time out normally again; any failure is logged and
        // does not stop the steps below.
        try { activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) } catch (e: Exception) { e.printStackTrace() }
        // Setting SCREEN_ORIENTATION_UNSPECIFIED hands the choice of orientation back to the
        // system.
        activity?.requestedOrientation = android.content.pm.ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        // Both the status bar and the navigation bar are shown again through the window's insets
        // controller.
        activity?.window?.let { window -> WindowInsetsControllerCompat(window, window.decorView).show(WindowInsetsCompat.Type.systemBars()) }
    }
}
