package com.cyrora.labs.ui.home

import com.cyrora.labs.data.remote.models.HomeSectionItem

/**
 * Click handler that opens details for a live TV section item under the fixed type "channel".
 */
internal class HomeSectionClickAction(
    private val onNavigateToDetails: (String, String) -> Unit,
    private val item: HomeSectionItem,
) : Function0<Unit> {
    override fun invoke() {
        onNavigateToDetails("channel", item.id)
    }
}
