/*
 * Adapts a per-episode key lambda to an index-based one by applying it to items[index]; an
 * out-of-range index throws IndexOutOfBoundsException.
 */
package com.cyrora.labs.ui.tv

import com.cyrora.labs.data.remote.models.Episode
import kotlin.jvm.functions.Function1

/** Key function for episode LazyRow — maps an item index to its key */
private class EpisodeKeyFunction(
    private val key: Function1<Episode, Any?>,
    private val items: List<Episode>
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? = key.invoke(items[index])
}
