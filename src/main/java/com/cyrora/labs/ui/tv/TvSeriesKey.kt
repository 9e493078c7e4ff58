package com.cyrora.labs.ui.tv

/** Maps a list index to the key computed for the item at that index. */
class TvSeriesKey(private val key: (Any?) -> Any?, private val items: List<Any?>) {
    /**
     * The index must lie within items, or the list lookup throws.
     */
    operator fun invoke(index: Int): Any? = key(items[index])
}
