/*
 * Draws the home-section item at a given index as a card with its title and image, whose click is
 * a TvLiveTvItemClick remembered per callback and item.
 */
package com.cyrora.labs.ui.tv

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.cyrora.labs.data.remote.models.HomeSectionItem

class LiveTvItem(
    private val items: List<HomeSectionItem>,
    private val onNavigateToDetails: (String, String) -> Unit
) {
  @Composable
  operator fun invoke(
    scope: LazyItemScope,
    i: Int
  ) {
        val item: HomeSectionItem = items.get(i)
        // A null title or image falls back to an empty string.
        val title = item.title ?: ""
        val image = item.image ?: ""
        val onClick = remember(onNavigateToDetails, item) { TvLiveTvItemClick(onNavigateToDetails, item) }
        TvItemCard(title, image, onClick)
  }
}
