/*
 * Click handler that opens the details of one trending item.
 */
package com.cyrora.labs.ui.home

import com.cyrora.labs.data.remote.models.TrendingItem

internal class TrendingItemClickAction(
    private val onNavigateToDetails: (String, String) -> Unit,
    private val item: TrendingItem,
) : Function0<Unit> {
    override fun invoke() {
        // A null type becomes "movie" and a null id becomes an empty string.
        onNavigateToDetails(item.itemType ?: "movie", item.itemId ?: "")
    }
}
