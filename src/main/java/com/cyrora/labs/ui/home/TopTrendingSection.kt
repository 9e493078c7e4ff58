/*
 * Draws the "Top Trending" header and a horizontal row of trending cards. Each card's lock state
 * comes from its access value and the user's premium flag. A tap goes through a
 * TrendingItemClickAction built from the details callback and that item.
 */
package com.cyrora.labs.ui.home

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import com.cyrora.labs.data.remote.models.HomeData

internal class TopTrendingSection(
    val onNavigateToMovies: () -> Unit,
    val homeData: HomeData,
    val uiState: HomeUiState,
    val onNavigateToDetails: (type: String, id: String) -> Unit
) {
    @Composable
    operator fun LazyItemScope.invoke() {
        SectionHeader(
            title = "Top Trending",
            onSeeAllClick = onNavigateToMovies
        )
        LazyRow(
            contentPadding = PaddingValues(horizontal = 12.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            items(homeData.trendingItems) { item ->
                // Paid items are locked for non-premium users
                val isLocked = item.access?.lowercase() != "free" && item.access != null && !uiState.isPremium
                TrendingCard(
                    item = item,
                    isLocked = isLocked,
                    language = item.language,
                    onClick = TrendingItemClickAction(onNavigateToDetails, item)
                )
            }
        }
    }

}
