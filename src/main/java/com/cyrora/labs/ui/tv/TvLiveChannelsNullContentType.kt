package com.cyrora.labs.ui.tv

import com.cyrora.labs.data.remote.models.Channel

/**
 * Default content type lambda for LazyRow items; every item gets null.
 */
object TvLiveChannelsNullContentType : Function1<Channel, Void?> {
    override fun invoke(channel: Channel): Void? {
        // Every channel gets the same null content type.
        return null
    }
}
