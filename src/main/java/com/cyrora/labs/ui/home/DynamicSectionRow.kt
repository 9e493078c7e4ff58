/*
 * Renders one server-driven home section as a titled header above a horizontal scrolling row of
 * item cards, and sends the header's see-all tap to a category screen chosen from the section's
 * post type.
 */
package com.cyrora.labs.ui.home

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import com.cyrora.labs.data.remote.models.DynamicHomeSection
import java.util.Locale

@Composable
internal fun DynamicSectionRow(section: DynamicHomeSection, onNavigateToSeries: () -> Unit, onNavigateToLiveTv: () -> Unit, onNavigateToSports: () -> Unit, onNavigateToMovies: () -> Unit, uiState: HomeUiState, onNavigateToDetails: (String, String) -> Unit) {
        // Lowercasing with Locale.ROOT keeps matching independent of device locale, so "SHOWS"
        // becomes "shows" and opens series; a null type becomes "movie", and any unlisted type,
        // e.g. "documentary", falls through to movies.
        val postType = section.postType?.lowercase(Locale.ROOT) ?: "movie"
        val sectionName = section.sectionName
        SectionHeader(title = sectionName, onSeeAllClick = { 
            when (postType) {
                "series", "show", "shows" -> onNavigateToSeries()
                "live", "channel", "channels", "tv", "livetv" -> onNavigateToLiveTv()
                "sport", "sports" -> onNavigateToSports()
                else -> onNavigateToMovies() // Default to movies
            }
        })
        LazyRow(
            contentPadding = PaddingValues(horizontal = 12.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            items(section.items) { item -> SectionItemCard(item, uiState, onNavigateToDetails) }
        }
}
