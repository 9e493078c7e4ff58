package com.cyrora.labs.ui.tv

import com.cyrora.labs.data.remote.models.Channel

/**
 * Resolves index i to contentType(items[i]). An index outside the list throws.
 */
class ChannelContentType(
    private val contentType: (Channel) -> Any?,
    private val items: List<Channel>
) : Function1<Int, Any?> {
  override operator fun invoke(i: Int): Any? {
    return contentType(items.get(i))
  }
}
