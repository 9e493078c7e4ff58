/*
 * Draws the home screen's latest-series block: a header whose action opens the full series list,
 * then a horizontal row with one LatestSeriesItem per entry of homeData.recentSeries, each given
 * the shared uiState and the details callback.
 */
package com.cyrora.labs.ui.home

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import com.cyrora.labs.data.remote.models.HomeData

@Composable
internal fun LatestSeriesSection(
    homeData: HomeData,
    uiState: HomeUiState,
    onNavigateToSeries: () -> Unit,
    onNavigateToDetails: (String, String) -> Unit
) {
    SectionHeader("Latest Series", onNavigateToSeries)
    LazyRow(
        contentPadding = PaddingValues(horizontal = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        val recentSeries = homeData.recentSeries
        // SeriesNoContentType returns null for every series, so each card in the row reports the
        // same content type.
        items(
            count = recentSeries.size,
            contentType = SeriesContentType(SeriesNoContentType, recentSeries)
        ) { index ->
            LatestSeriesItem(recentSeries[index], uiState, onNavigateToDetails)
        }
    }
}
