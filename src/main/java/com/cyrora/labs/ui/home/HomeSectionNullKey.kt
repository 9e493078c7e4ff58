package com.cyrora.labs.ui.home

import com.cyrora.labs.data.remote.models.HomeSectionItem

/**
 * Key and content-type selector that returns null for every section item.
 */
object HomeSectionNullKey : Function1<HomeSectionItem, Nothing?> {
    override fun invoke(it: HomeSectionItem): Nothing? = null
}
