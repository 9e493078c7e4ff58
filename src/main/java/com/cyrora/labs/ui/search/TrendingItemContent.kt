/*
 * Renders one trending row. It casts the item at the index to TrendingItem and shows it with a
 * rank and a remembered click action, then adds an 8dp gap.
 */
package com.cyrora.labs.ui.search

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.cyrora.labs.data.remote.models.TrendingItem

class TrendingItemContent(private val items: List<Any?>, private val viewModel: SearchViewModel, private val onNavigateToDetails: (String, String) -> Unit) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val item = items[index] as TrendingItem
        // Rank is 1-based: index 0 shows rank 1 and index 4 shows rank 5.
        val rank = index + 1
        // The same click action is reused across recompositions until the view model, item or
        // callback changes.
        val onClick = remember(viewModel, item, onNavigateToDetails) {
            TrendingClickAction(viewModel, item, onNavigateToDetails)
        }

        ModernTrendingSearchRow(rank, item, onClick)
        Spacer(Modifier.height(8.dp))
    }
}
