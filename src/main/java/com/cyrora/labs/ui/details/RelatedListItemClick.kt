/*
 * Click handler that binds a type and an id, then calls onNavigateToDetails with them in that
 * order.
 */
package com.cyrora.labs.ui.details

internal class RelatedListItemClick(
    private val onNavigateToDetails: (
        String,
        String,
    ) -> Unit,
    private val type: String,
    private val id: String,
) : () -> Unit {
    override fun invoke() {
        onNavigateToDetails(type, id)
    }
}
