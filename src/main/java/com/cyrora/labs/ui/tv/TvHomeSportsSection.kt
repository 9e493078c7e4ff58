/*
 * Draws the home screen's titled, horizontally scrolling row of sport cards, each opening that
 * item's details when clicked.
 */
package com.cyrora.labs.ui.tv

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp

import com.cyrora.labs.data.remote.models.Sport

@Composable
internal fun LazyItemScope.TvHomeSportsSection(
    sports: List<Sport>,
    onNavigateToDetails: (String, String) -> Unit,
) {
    TvContentRowHeader(title = "Sports & Highlights")
    LazyRow(
        contentPadding = PaddingValues(vertical = 4.dp),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        // One card per sport: a missing title or image becomes an empty string, and clicking
        // passes the type "sport" and the item's id to the navigation callback.
        items(sports) { item ->
            TvItemCard(
                title = item.title ?: "",
                imageUrl = item.image ?: "",
                onClick = { onNavigateToDetails("sport", item.id) },
            )
        }
    }
}
