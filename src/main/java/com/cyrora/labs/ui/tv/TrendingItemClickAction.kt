/*
 * Reports a trending item's title and opens details using a target type and id from the caller, so
 * the item itself supplies only the title.
 */
package com.cyrora.labs.ui.tv

import com.cyrora.labs.data.remote.models.TrendingItem
import com.cyrora.labs.ui.search.SearchViewModel

/** Click action for trending poster selection. */
internal class TrendingItemClickAction(
    private val targetId: String,
    private val viewModel: SearchViewModel,
    private val item: TrendingItem,
    private val onNavigateToDetails: (String, String) -> Unit,
    private val targetType: String,
) : () -> Unit {
    override fun invoke() {
        // With an empty target id, the click does nothing.
        if (targetId.isNotEmpty()) {
            viewModel.onResultClick(item.title ?: "")
            onNavigateToDetails(targetType, targetId)
        }
    }
}
