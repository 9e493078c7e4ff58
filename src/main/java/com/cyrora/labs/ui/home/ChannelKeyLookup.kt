/*
 * Turns a per-channel key function into a lookup by list index.
 */
package com.cyrora.labs.ui.home

import com.cyrora.labs.data.remote.models.Channel

class ChannelKeyLookup(
    private val key: Function1<Channel, Any?>,
    private val items: List<Channel>,
): Function1<Int, Any?> {
    override fun invoke(index: Int): Any? = key(items[index])
}
