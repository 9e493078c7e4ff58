/*
 * Draws a 250 dp banner for a details screen: a full-size image chosen by the type string, with a
 * back button overlaid in the top-start corner. The type decides which of the three nullable
 * models supplies the URL, so only the matching model needs to be set. Invoke takes a
 * LazyItemScope it never uses, which lets the header serve as a lazy list item.
 */
package com.cyrora.labs.ui.details

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.cyrora.labs.data.remote.models.Channel
import com.cyrora.labs.data.remote.models.Movie
import com.cyrora.labs.data.remote.models.Series
import com.cyrora.labs.ui.home.ZImage

internal class DetailsHeader(
    private val type: String,
    private val movie: Movie?,
    private val series: Series?,
    private val channel: Channel?,
    private val onBack: () -> Unit,
) {

    @Composable
    operator fun invoke(item: LazyItemScope) {
        Box(modifier = Modifier.fillMaxWidth().height(250.dp)) {
            // Movie, "sports" and "sport" all read the movie image; any other type, or a null
            // model, gives a null URL.
            val imageUrl = when (type) {
                "movie", "sports", "sport" -> movie?.image
                "series" -> series?.poster
                "channel" -> channel?.thumb
                else -> null
            }
            ZImage(
                url = imageUrl,
                modifier = Modifier.fillMaxSize(),
            )
            // Declared after the image so it draws on top of it; status-bar padding keeps it clear
            // of the system bar, and the half-transparent black circle keeps the white arrow
            // visible on bright images.
            IconButton(
                onClick = onBack,
                modifier = Modifier.statusBarsPadding().padding(8.dp).background(Color.Black.copy(alpha = 0.5f), CircleShape),
                content = {
                    Icon(
                        imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                        contentDescription = "Back",
                        tint = Color.White,
                    )
                },
            )
        }
    }
}
