/*
 * Maps an index to the key computed from that list item.
 */
package com.cyrora.labs.ui.home

internal class RecentSeriesKey<T>(
        private val items: List<T>,
        private val key: (T) -> Any
    ) : (Int) -> Any {
        override fun invoke(index: Int): Any = key(items[index])
    }
