/*
 * Maps an index to the content type of that list item, possibly null.
 */
package com.cyrora.labs.ui.home

internal class RecentSeriesContentType<T>(
        private val items: List<T>,
        private val contentType: (T) -> Any?
    ) : (Int) -> Any? {
        override fun invoke(index: Int): Any? = contentType(items[index])
    }
