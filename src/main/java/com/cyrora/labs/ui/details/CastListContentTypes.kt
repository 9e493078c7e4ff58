package com.cyrora.labs.ui.details

import com.cyrora.labs.data.remote.models.Cast

/**
 * Content-type lambda class for the cast list.
 * Returns the content type computed for the item at the given index.
 */
internal class CastListContentTypes(
    private val contentType: (Cast) -> Any?,
    private val items: List<Cast>,
) : (Int) -> Any? {

    override fun invoke(index: Int): Any? {
        // Evaluated per index, so an index past the end of items throws rather than returning
        // null.
        return contentType(items[index])
    }
}
