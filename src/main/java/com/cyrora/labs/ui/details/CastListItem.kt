/*
 * Renders one cast entry, picked by index from the list held at construction, as an 85 dp column
 * holding a circular photo, the name and the role type. A lazy list can call invoke once per
 * index; the LazyItemScope argument is not used. Clicking anywhere in the column passes that
 * cast's id to the navigation callback.
 */
package com.cyrora.labs.ui.details

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cyrora.labs.data.remote.models.Cast
import com.cyrora.labs.ui.home.ZImage
import java.util.Locale

/**
 * Composable lambda class for rendering each cast item in the list.
 *
 * @param items              the list of cast items
 * @param onNavigateToCastDetails callback invoked with the cast ID when an item is clicked
 */
internal class CastListItem(
    private val items: List<Cast>,
    private val onNavigateToCastDetails: (id: String) -> Unit
) {

    @Composable
    operator fun invoke(lazyItemScope: LazyItemScope, index: Int) {
        // Throws if index is outside items, so callers must pass only indices within the list.
        val cast = items[index]

        Column(
            modifier = Modifier
                .width(85.dp)
                .clickable { onNavigateToCastDetails(cast.id) },
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            ZImage(
                url = cast.image,
                modifier = Modifier
                    .size(75.dp)
                    .clip(CircleShape)
                    .background(Color.LightGray.copy(alpha = 0.1f))
            )

            Spacer(modifier = Modifier.height(8.dp))

            Text(
                text = cast.name,
                color = MaterialTheme.colorScheme.onSurface,
                fontSize = 13.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
                lineHeight = 16.sp,
                maxLines = 2
            )

            // Only the first character is upper-cased, using Locale.ROOT so the device language
            // cannot change the result; for example "actor" becomes "Actor" and the rest keeps its
            // case.
            val displayType = if (cast.type.isNotEmpty()) {
                cast.type[0].toString().uppercase(Locale.ROOT) + cast.type.substring(1)
            } else {
                // An empty type is shown unchanged, since indexing its first character would
                // throw.
                cast.type
            }

            // The role line is smaller and gray, placed under a name that may wrap to two lines.
            Text(
                text = displayType,
                color = Color.Gray,
                fontSize = 11.sp,
                textAlign = TextAlign.Center
            )
        }
    }
}
