/*
 * Episode click callback that gates playback on subscription: locked episodes set a shared Compose
 * dialog flag, and the rest pass the episode URL, titles and image to the play function.
 */
package com.cyrora.labs.ui.tv

import androidx.compose.runtime.MutableState
import com.cyrora.labs.data.remote.models.Episode
import com.cyrora.labs.data.remote.models.Series

internal class EpisodeClickHandler(
    private val requiresSub: Boolean,
    private val isSubscribed: Boolean,
    private val episode: Episode,
    private val onPlay: (String, String, String, String) -> Unit,
    private val series: Series,
    private val epImage: String,
    private val showSubscribeDialogState: MutableState<Boolean>
) : () -> Unit {
    // Shows the subscribe dialog for locked episodes, otherwise plays the episode if it has a URL.
    override fun invoke() {
        if (requiresSub && !isSubscribed) {
            showSubscribeDialogState.value = true
        } else {
            val url = episode.url
            // A null or blank URL does nothing, so an unplayable episode is skipped without any
            // message.
            if (url != null && !url.isBlank()) {
                onPlay(url, episode.title ?: "", series.name ?: "", epImage)
            }
        }
    }
}
