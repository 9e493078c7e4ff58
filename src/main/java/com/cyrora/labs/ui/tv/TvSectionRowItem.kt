/*
 * Draws one dynamic home section as a header with the section's name above a lazy horizontal row,
 * handing each entry and the navigation callback to HomeSectionItemContent.
 */
package com.cyrora.labs.ui.tv

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import com.cyrora.labs.data.remote.models.DynamicHomeSection

class TvSectionRowItem(private val section: DynamicHomeSection, private val onNavigateToDetails: (String, String) -> Unit) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope) {
        TvContentRowHeader(title = section.sectionName)
        val itemList = section.items
        LazyRow(
            contentPadding = PaddingValues(vertical = 4.dp),
            horizontalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // No key is given, so Compose tracks entries by position; an empty list leaves only
            // the header.
            items(count = itemList.size) { index ->
                HomeSectionItemContent(itemList[index], onNavigateToDetails)
            }
        }
    }
}
