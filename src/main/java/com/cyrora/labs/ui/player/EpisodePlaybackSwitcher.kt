/*
 * Looks up an episode by id in the series details the view model already holds. It then hands that
 * episode, the player and the screen's mutable states to PlayEpisodeClick. The switcher keeps no
 * state of its own, and each call reads seriesDetails afresh.
 */
package com.cyrora.labs.ui.player

import androidx.compose.runtime.MutableState
import androidx.media3.exoplayer.ExoPlayer

/**
 * Switches playback to one episode of the series the view model holds, through PlayEpisodeClick.
 * An episode without a URL only sets the error.
 */
class EpisodePlaybackSwitcher(
    private val episodeId: String,
    private val seriesId: String,
    private val viewModel: PlayerViewModel,
    private val exoPlayer: ExoPlayer,
    private val decodedTitle: String,
    private val image: String?,
    private val type: String, private val id: String, private val title: String,
    private val currentVideoUrl: MutableState<String>, private val currentEpisodeId: MutableState<String>,
    private val currentTitle: MutableState<String>, private val currentSubtitle: MutableState<String>,
    private val showEpisodesMenu: MutableState<Boolean>, private val playbackError: MutableState<String?>
) {
    fun switchTo() {
        // Nothing happens if no details are loaded or if they belong to a series other than
        // seriesId.
        val series = viewModel.seriesDetails?.takeIf { it.id == seriesId } ?: return
        // An id that is not in the episode list is also a silent no-op.
        val episode = series.episodes?.firstOrNull { it.id == episodeId } ?: return
        if (episode.url.isNullOrEmpty()) {
            playbackError.value = "Invalid episode URL."
        } else {
            PlayEpisodeClick(
                episode, viewModel, exoPlayer, decodedTitle, image ?: "", type, id, title, currentVideoUrl,
                currentTitle, currentSubtitle, currentEpisodeId, showEpisodesMenu, playbackError
            ).invoke()
        }
    }
}
