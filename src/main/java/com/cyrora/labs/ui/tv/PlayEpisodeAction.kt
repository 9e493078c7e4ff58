package com.cyrora.labs.ui.tv

import androidx.compose.runtime.MutableState
import com.cyrora.labs.data.remote.models.Episode

/**
 * Switches playback to [ep] by swapping the player URL + title and closing
 * the episodes drawer. Does nothing when the episode has no URL.
 */
internal class PlayEpisodeAction(
    private val ep: Episode,
    private val currentUrl: MutableState<String>,
    private val currentTitle: MutableState<String>,
    private val showEpisodesDrawer: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        val src = ep.url
        // A null or blank URL returns before any state changes, leaving the drawer open and
        // playback untouched.
        if (src.isNullOrBlank()) return
        currentUrl.value = src
        // A missing title becomes empty because currentTitle is non-null.
        currentTitle.value = ep.title ?: ""
        showEpisodesDrawer.value = false
    }
}
