/*
 * Turns a per-series content-type function into an index lookup over items; an index outside the
 * list throws.
 */
package com.cyrora.labs.ui.home

import com.cyrora.labs.data.remote.models.Series

internal class SeriesContentType(
    private val contentType: (Series) -> Any?,
    private val items: List<Series>
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
