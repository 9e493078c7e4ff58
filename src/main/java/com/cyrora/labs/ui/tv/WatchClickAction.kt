/*
 * Watch button callback that captures the subscription flags, the optional series, movie and
 * channel, the play function and the dialog state, then hands them all to onPlayClick on each
 * click.
 */
package com.cyrora.labs.ui.tv

import androidx.compose.runtime.MutableState
import com.cyrora.labs.data.remote.models.Channel
import com.cyrora.labs.data.remote.models.Movie
import com.cyrora.labs.data.remote.models.Series

class WatchClickAction(
    private val requiresSub: Boolean,
    private val isSubscribed: Boolean,
    private val series: Series?,
    private val movie: Movie?,
    private val channel: Channel?,
    private val onPlay: (String, String, String, String) -> Unit,
    private val showSubscribeDialogState: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        return onPlayClick(requiresSub, isSubscribed, series, movie, channel, onPlay, showSubscribeDialogState)
    }
}
