/*
 * Adapts a per-item content-type function for trending items into a lookup by list index.
 */
package com.cyrora.labs.ui.home

import com.cyrora.labs.data.remote.models.TrendingItem

class TrendingContentTypeLookup(
    private val contentType: Function1<TrendingItem, Any?>,
    private val items: List<TrendingItem>,
): Function1<Int, Any?> {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
