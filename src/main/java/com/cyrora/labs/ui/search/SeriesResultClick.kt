package com.cyrora.labs.ui.search

import com.cyrora.labs.data.remote.models.Series

/** Records the current query as a result click, then opens the series details. */
internal class SeriesResultClick(private val viewModel: SearchViewModel, private val onNavigateToDetails: (String, String) -> Unit, private val series: Series) : () -> Unit {
    override fun invoke() {
        // The query is recorded before navigating, while this screen's view model still holds it.
        viewModel.onResultClick(viewModel.query)
        // The first argument names the content type for the details route.
        onNavigateToDetails("series", series.id)
    }
}
