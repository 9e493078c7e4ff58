/*
 * Click handler that starts playback of one episode. It passes the stored player, view model,
 * screen titles and state holders, together with the episode's URL, title and id, to playEpisode.
 * Nothing from the episode is read until the click happens.
 */
package com.cyrora.labs.ui.player

import androidx.compose.runtime.MutableState
import androidx.media3.exoplayer.ExoPlayer
import com.cyrora.labs.data.remote.models.Episode

/**
 * Stores every value the call needs, so the handler can be built once and invoked later with no
 * arguments.
 */
class PlayEpisodeClick(
    
private val episode: Episode,
    
private val viewModel: PlayerViewModel,
    
private val exoPlayer: ExoPlayer,
    
private val decodedTitle: String,
    
private val image: String,
    
private val type: String,
    
private val id: String,
    
private val title: String,
    
private val currentVideoUrl: MutableState<String>,
    
private val currentTitle: MutableState<String>,
    
private val currentSubtitle: MutableState<String>,
    
private val currentEpisodeId: MutableState<String>,
    
private val showEpisodesMenu: MutableState<Boolean>,
    
private val playbackError: MutableState<String?>
) :
    () -> Unit {
    /**
     * The non-null url is passed before the episode's own title and id, which follow the shared
     * state holders.
     */
    override fun invoke() {
        // Episodes without a URL are ignored
        episode.url?.let { url ->
            playEpisode(
                viewModel,
                exoPlayer,
                decodedTitle,
                image,
                type,
                id,
                title,
                currentVideoUrl,
                currentTitle,
                currentSubtitle,
                currentEpisodeId,
                showEpisodesMenu,
                playbackError,
                url,
                episode.title,
                episode.id
            )
        }
    }
}
