/*
 * Draws the home screen's titled, horizontally scrolling row of series cards, each opening that
 * series' details when clicked.
 */
package com.cyrora.labs.ui.tv

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp

import com.cyrora.labs.data.remote.models.Series

@Composable
internal fun LazyItemScope.TvHomeSeriesSection(
    series: List<Series>,
    onNavigateToDetails: (String, String) -> Unit,
) {
    TvContentRowHeader(title = "Latest Web Series")
    LazyRow(
        contentPadding = PaddingValues(vertical = 4.dp),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        // One card per series: a missing name shows as blank, and the image falls back from
        // mainPoster to poster, then to an empty URL; clicking navigates with the type "series"
        // and the item's id.
        items(series) { item ->
            TvItemCard(
                title = item.name ?: "",
                imageUrl = item.mainPoster ?: item.poster ?: "",
                onClick = { onNavigateToDetails("series", item.id) },
            )
        }
    }
}
