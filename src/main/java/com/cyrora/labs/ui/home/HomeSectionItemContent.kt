/*
 * Renders one home-section item by its index and reuses the channel card by mapping the item into
 * a Channel.
 */
package com.cyrora.labs.ui.home

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.cyrora.labs.data.remote.models.Channel
import com.cyrora.labs.data.remote.models.HomeSectionItem

class HomeSectionItemContent(
    private val items: List<HomeSectionItem>,
    private val onNavigateToDetails: (String, String) -> Unit,
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
            val item = items[index]
            // The item's id, title and image become the Channel's id, name and thumb, and a new
            // Channel is built on each composition.
            val channel =
                Channel(id = item.id, name = item.title, thumb = item.image)
            // The handler is keyed on the item rather than the derived channel, so it survives the
            // rebuilt Channel.
            val onClick = remember(onNavigateToDetails, item) {
                    HomeSectionClickAction(
                            onNavigateToDetails = onNavigateToDetails,
                            item = item,
                        )
            }
            ChannelItem(channel, onClick)
    }
}
