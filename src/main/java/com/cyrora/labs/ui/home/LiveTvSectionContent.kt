/*
 * Draws one dynamic home section as a live TV row: a header, then a horizontal lazy row of the
 * section's items. HomeSectionItemContent renders each item by index and maps it into a channel
 * card. Item clicks go to the details callback, and see-all goes to the Live TV callback. The
 * header text comes from the section's name.
 */
package com.cyrora.labs.ui.home

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.dp
import com.cyrora.labs.data.remote.models.DynamicHomeSection

internal class LiveTvSectionContent(
    private val section: DynamicHomeSection,
    private val onNavigateToLiveTv: () -> Unit,
    private val onNavigateToDetails: (String, String) -> Unit,
) {
    @Composable
    operator fun invoke(
        itemScope: LazyItemScope,
    ) {
        val header = section.sectionName
        com.cyrora.labs.ui.home.SectionHeader(
            title = header.ifEmpty { "Live TV" },
            onSeeAllClick = onNavigateToLiveTv,
        )
        val contentPadding = PaddingValues(horizontal = 12.dp)
        val spacedBy =
            Arrangement.spacedBy(10.dp)
        // The list content is rebuilt when a different section arrives or the callback
        // changes. A section mutated in place keeps the old content.
        val rowContent = remember(section, onNavigateToDetails) {
                { it: LazyListScope ->
                    val items = section.items
                    // The positional arguments are count, a null key that leaves position-based
                    // item keys, and a content type from HomeSectionContentTypeLookup fed with
                    // HomeSectionNullKey.
                    it.items(
                        items.size,
                        null,
                        HomeSectionContentTypeLookup(HomeSectionNullKey, items),
                    ) { index -> HomeSectionItemContent(items, onNavigateToDetails)(this, index) }
                }
        }
        // Only contentPadding, horizontalArrangement and content are supplied; the rest use their defaults.
        LazyRow(
            contentPadding = contentPadding,
            horizontalArrangement = spacedBy,
            content = rowContent,
        )
    }
}
