/*
 * Returns null for every trending item, whatever its fields hold.
 */
package com.cyrora.labs.ui.home

import com.cyrora.labs.data.remote.models.TrendingItem

object TrendingNullKey : Function1<TrendingItem, Nothing?> {
    override fun invoke(it: TrendingItem): Nothing? = null
}
