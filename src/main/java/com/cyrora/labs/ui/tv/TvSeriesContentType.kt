package com.cyrora.labs.ui.tv

/** Maps a list index to the content type computed for the item at that index. */
class TvSeriesContentType(private val contentType: (Any?) -> Any?, private val items: List<Any?>) {
    /**
     * The index must lie within items, or the list lookup throws.
     */
    operator fun invoke(index: Int): Any? = contentType(items[index])
}
