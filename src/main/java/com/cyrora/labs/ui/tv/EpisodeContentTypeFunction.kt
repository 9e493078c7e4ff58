/*
 * Each call reads items[index] and applies contentType to that episode, so callers must pass
 * indices within the list's bounds.
 */
package com.cyrora.labs.ui.tv

import com.cyrora.labs.data.remote.models.Episode
import kotlin.jvm.functions.Function1

/** Content type function for episode LazyRow — maps an item index to its content type */
private class EpisodeContentTypeFunction(
    private val contentType: Function1<Episode, Any?>,
    private val items: List<Episode>
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? = contentType.invoke(items[index])
}
