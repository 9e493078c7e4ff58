package com.cyrora.labs.ui.tv

import com.cyrora.labs.data.local.PlaybackItem

/**
 * Default content type lambda for Continue Watching items; every item gets null.
 */
object TvContinueWatchingNullContentType : Function1<PlaybackItem, Void?> {
    override fun invoke(item: PlaybackItem): Void? {
        // Every playback item gets the same null content type.
        return null
    }
}
