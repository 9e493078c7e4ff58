/*
 * Renders, as a lazy list item, a padded column holding a scrollable row of season tabs with a
 * spacer below it, but only when there is more than one season. The selected tab is the season
 * whose id matches viewModel.selectedSeason. The divider, indicator and labels come from
 * DetailsScreenTabDivider, DetailsScreenTabIndicator and SeasonTabLabels.
 */
package com.cyrora.labs.ui.details

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.ScrollableTabRow
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

class SeasonTabsItem(
    private val seasons: List<SeasonInfo>,
    private val viewModel: DetailsViewModel
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        Column(
            modifier = Modifier.padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // With zero or one season the column stays empty.
            if (seasons.size > 1) {
                val selectedIndex = seasons.indexOfFirst { it.id == viewModel.selectedSeason }
                // If no season id matches, indexOfFirst returns -1 and the first tab is shown as
                // selected.
                ScrollableTabRow(
                    selectedTabIndex = if (selectedIndex >= 0) selectedIndex else 0,
                    containerColor = Color.Transparent,
                    edgePadding = 0.dp,
                    divider = { DetailsScreenTabDivider() },
                    indicator = { DetailsScreenTabIndicator() },
                    tabs = { SeasonTabLabels(seasons, viewModel) }
                )
                Spacer(modifier = Modifier.height(16.dp))
            }
        }
    }
}
