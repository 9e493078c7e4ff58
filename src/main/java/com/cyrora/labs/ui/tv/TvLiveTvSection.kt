/*
 * Shows a header and a horizontal row of cards for one dynamic home section, each card a
 * LiveTvItem over the section's items, with positional keys and one shared null content type.
 */
package com.cyrora.labs.ui.tv

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import com.cyrora.labs.data.remote.models.DynamicHomeSection
import com.cyrora.labs.data.remote.models.HomeSectionItem

internal class TvLiveTvSection(
    private val liveTvSection: DynamicHomeSection,
    private val onNavigateToDetails: (String, String) -> Unit
) {
  @Composable
  operator fun invoke(
    scope: LazyItemScope
  ) {
        val sectionName: String = liveTvSection.sectionName
        // An empty section name falls back to "Live TV Channels"; a non-empty one is shown as is.
        TvContentRowHeader(
            title = sectionName.ifEmpty { "Live TV Channels" }
        )
        LazyRow(
            contentPadding = PaddingValues(vertical = 4.dp),
            horizontalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            val items: List<HomeSectionItem> = liveTvSection.items
            // With key set to null the row identifies cards by index; an empty item list yields
            // the header above an empty row.
            items(
                count = items.size,
                key = null,
                contentType = LiveTvContentType(LiveTvNullContentType, items)
            ) { index ->
                LiveTvItem(items, onNavigateToDetails)(this, index)
            }
        }
  }
}
