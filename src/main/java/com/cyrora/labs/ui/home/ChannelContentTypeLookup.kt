/*
 * Adapts a per-channel content-type function into a lookup by list index over a fixed list.
 */
package com.cyrora.labs.ui.home

import com.cyrora.labs.data.remote.models.Channel

class ChannelContentTypeLookup(
    private val contentType: Function1<Channel, Any?>,
    private val items: List<Channel>,
): Function1<Int, Any?> {
    /**
     * An index outside items throws IndexOutOfBoundsException.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
