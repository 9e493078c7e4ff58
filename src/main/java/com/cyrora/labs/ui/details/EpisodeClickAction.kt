/*
 * Handles a tap on an episode. An unlocked episode with a stream URL is recorded through
 * viewModel.trackView and then passed to onPlay, while a locked one calls
 * onNavigateToSubscription.
 */
package com.cyrora.labs.ui.details

import com.cyrora.labs.data.remote.models.Episode
import com.cyrora.labs.data.remote.models.Series

class EpisodeClickAction(
    private val isLocked: Boolean,
    private val episode: Episode,
    private val onNavigateToSubscription: () -> Unit,
    private val viewModel: DetailsViewModel,
    private val type: String,
    private val id: String,
    private val onPlay: (String, String, String, String?, String?) -> Unit,
    private val series: Series,
    private val posterImage: String?
) : Function0<Unit> {
    override fun invoke() {
        if (!isLocked) {
            val streamUrl = episode.url
            // An episode without a url does nothing, and no view is tracked.
            if (streamUrl != null) {
                viewModel.trackView(type, id, episode.id)
                // The image argument is the first non-null of the episode images, the series
                // posters, then posterImage.
                onPlay(
                    streamUrl,
                    series.name ?: "",
                    episode.title ?: "Episode",
                    episode.id,
                    episode.videoImage ?: episode.videoImageThumb
                    ?: series.mainPoster ?: series.poster ?: posterImage
                )
            }
        } else {
            onNavigateToSubscription()
        }
    }
}
