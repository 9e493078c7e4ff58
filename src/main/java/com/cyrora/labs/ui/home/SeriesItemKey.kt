/*
 * Maps a list index to the key function's result for the series at that index.
 */
package com.cyrora.labs.ui.home

import com.cyrora.labs.data.remote.models.Series

internal class SeriesItemKey(
    private val key: (Series) -> Any,
    private val items: List<Series>
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any = key(items[index])
}
