/*
 * Reports a clicked series' name to the view model, then opens its details as type "series" by id.
 */
package com.cyrora.labs.ui.tv

import com.cyrora.labs.data.remote.models.Series
import com.cyrora.labs.ui.search.SearchViewModel

/** Click action for series card selection. */
internal class SeriesClickAction(
    private val viewModel: SearchViewModel,
    private val show: Series,
    private val onNavigateToDetails: (String, String) -> Unit,
) : () -> Unit {
    override fun invoke() {
        // A null name is reported as an empty string.
        viewModel.onResultClick(show.name ?: "")
        onNavigateToDetails("series", show.id)
    }
}
