/*
 * Handles a tap on an episode's download control. When the episode is unlocked, it may ask for
 * notification permission, then sends a DownloadRequest to viewModel.checkStoragePreference with a
 * DownloadRequestCallback that can show the download dialog. When the episode is locked, it calls
 * onNavigateToSubscription instead.
 */
package com.cyrora.labs.ui.details

import android.os.Build
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.MutableState
import com.cyrora.labs.data.remote.models.Episode
import com.cyrora.labs.data.remote.models.Series

class DownloadClickAction(
    private val isLocked: Boolean,
    private val onNavigateToSubscription: () -> Unit,
    private val permissionLauncher: ManagedActivityResultLauncher<String, Boolean>,
    private val episode: Episode,
    private val index: Int,
    private val series: Series,
    private val viewModel: DetailsViewModel,
    private val showDownloadDialog: MutableState<DownloadRequest?>
) : Function0<Unit> {
    override fun invoke() {
        if (!isLocked) {
            // The permission prompt is launched only on Android 13 and later, before the URL
            // check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                permissionLauncher.launch(android.Manifest.permission.POST_NOTIFICATIONS)
            }
            if (episode.downloadUrl != null) {
                // A missing title falls back to a 1-based label, so index 0 gives "Episode 1".
                viewModel.checkStoragePreference(
                    DownloadRequest(
                        id = episode.id,
                        title = episode.title ?: "Episode ${index + 1}",
                        url = episode.downloadUrl,
                        image = series.poster,
                        type = "series",
                        seriesName = series.name
                    ),
                    DownloadRequestCallback(showDownloadDialog)
                )
            }
        } else {
            onNavigateToSubscription()
        }
    }
}
