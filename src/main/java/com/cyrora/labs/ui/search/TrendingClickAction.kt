package com.cyrora.labs.ui.search

import com.cyrora.labs.data.remote.models.TrendingItem
import com.cyrora.labs.ui.home.TrendingItemClickAction

/** Records the trending title as a search, then opens it as the home feed's trending cards do. */
internal class TrendingClickAction(private val viewModel: SearchViewModel, private val item: TrendingItem, private val onNavigateToDetails: (String, String) -> Unit) : () -> Unit {
    override fun invoke() {
        viewModel.onResultClick(item.title ?: "")
        TrendingItemClickAction(onNavigateToDetails, item)()
    }
}
