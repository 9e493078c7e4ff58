package com.cyrora.labs.ui.home

import com.cyrora.labs.data.remote.models.HomeSectionItem

/**
 * Adapts a per-item content-type function to the index form that lazy lists use.
 */
class HomeSectionContentTypeLookup(
    private val contentType: Function1<HomeSectionItem, Any?>,
    private val items: List<HomeSectionItem>,
): Function1<Int, Any?> {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
