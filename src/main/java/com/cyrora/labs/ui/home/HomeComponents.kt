/*
 * Draws the building blocks of the home rows, including row headers, poster cards and channel
 * tiles, all of which load their pictures through ZImage. ContentCard holds the single poster
 * layout, and MovieCard, SeriesCard and TrendingCard only map their model's fields onto it,
 * picking the title, image and tag line and fixing the width. ChannelItem is a separate 16:9 tile
 * with no lock or language badge. Callers decide whether a card is locked and what language to
 * show; none of the cards compute these themselves.
 */
package com.cyrora.labs.ui.home

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.cyrora.labs.data.remote.models.Channel
import com.cyrora.labs.data.remote.models.Movie
import com.cyrora.labs.data.remote.models.Series
import com.cyrora.labs.data.remote.models.TrendingItem
import com.cyrora.labs.ui.theme.RedPrimary

/** A network image (Coil), cropped to fill [modifier]'s bounds; a null url draws nothing. */
@Composable
fun ZImage(url: String?, modifier: Modifier = Modifier) {
    // Crop scales the picture to cover the whole box and trims the overflow, so posters of any
    // shape fill their frame without bars; callers draw the title as text, hence the null
    // description.
    AsyncImage(model = url, contentDescription = null, modifier = modifier, contentScale = ContentScale.Crop)
}

/** A row title with a "See All" action. */
@Composable
fun SectionHeader(title: String, onSeeAllClick: () -> Unit, modifier: Modifier = Modifier) {
    // The end padding is only 4dp because the TextButton's own inner padding already spaces "See
    // All" from the edge.
    Row(
        modifier = modifier.fillMaxWidth().padding(start = 16.dp, end = 4.dp, top = 16.dp, bottom = 4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Weighted children are measured after the button, so the title gets only the width left
        // over and ellipsizes instead of pushing "See All" off screen.
        Text(
            text = title,
            modifier = Modifier.weight(1f),
            color = MaterialTheme.colorScheme.onBackground,
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )
        TextButton(onClick = onSeeAllClick) { Text("See All", color = RedPrimary) }
    }
}

/**
 * A poster card: image (2:3) with the language badge and, when [isLocked], a lock; the title and
 * an optional [tag] line below. [width] is the card's width unless [modifier] fixes it.
 */
@Composable
fun ContentCard(
    title: String,
    imageUrl: String?,
    isLocked: Boolean,
    language: String?,
    tag: String?,
    onClick: () -> Unit,
    width: Dp = 120.dp,
    modifier: Modifier = Modifier
) {
    // The caller's modifier sits before width() in the chain, so any size it sets is applied first
    // and wins; clickable wraps the image and the text lines alike.
    Column(modifier = modifier.width(width).clickable(onClick = onClick)) {
        // The 2:3 ratio makes the image 1.5 times the card's width, for example 120dp wide gives
        // 180dp and 140dp gives 210dp; clip comes before background so the grey fill and the image
        // both get the rounded corners.
        Box(
            Modifier.fillMaxWidth().aspectRatio(2f / 3f).clip(RoundedCornerShape(8.dp))
                .background(Color(0xFF2A2A2A))
        ) {
            // Box stacks children in order, so the image is drawn first and the badges that follow
            // sit on top of it.
            ZImage(url = imageUrl, modifier = Modifier.fillMaxSize())
            // Whitespace-only or empty languages get no badge; the check also smart-casts language
            // to non-null for the Text below.
            if (!language.isNullOrBlank()) {
                // The outer 6dp padding offsets the badge from the corner, and the inner padding
                // after the background turns it into a pill around the text.
                Text(
                    text = language,
                    modifier = Modifier.align(Alignment.TopStart).padding(6.dp)
                        .background(Color.Black.copy(alpha = 0.7f), RoundedCornerShape(4.dp))
                        .padding(horizontal = 5.dp, vertical = 1.dp),
                    color = Color.White,
                    fontSize = 10.sp,
                    maxLines = 1
                )
            }
            if (isLocked) {
                // The lock is aligned TopEnd so it never overlaps the TopStart language badge;
                // 14dp of icon plus 4dp of padding on each side gives a red circle about 22dp
                // across.
                Icon(
                    imageVector = Icons.Filled.Lock,
                    contentDescription = "Locked",
                    tint = Color.White,
                    modifier = Modifier.align(Alignment.TopEnd).padding(6.dp)
                        .background(RedPrimary, CircleShape).padding(4.dp).size(14.dp)
                )
            }
        }
        // Keeping the title to one line with an ellipsis gives it the same height whatever its
        // length.
        Text(
            text = title,
            modifier = Modifier.padding(top = 6.dp),
            color = MaterialTheme.colorScheme.onBackground,
            fontSize = 13.sp,
            fontWeight = FontWeight.Medium,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )
        // Only null drops the tag line; an empty string still adds an empty line below the title.
        if (tag != null) {
            Text(text = tag, color = Color.Gray, fontSize = 11.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
        }
    }
}

@Composable
fun MovieCard(
    movie: Movie,
    isLocked: Boolean,
    modifier: Modifier = Modifier,
    language: String? = null,
    onClick: () -> Unit
) {
    // Arguments are positional: the null is the tag, so movie cards have no second line and keep
    // the 120dp default width.
    ContentCard(movie.title ?: "", movie.image, isLocked, language, null, onClick, modifier = modifier)
}

@Composable
fun SeriesCard(
    series: Series,
    isLocked: Boolean,
    modifier: Modifier = Modifier,
    language: String? = null,
    onClick: () -> Unit
) {
    // The poster is used if it is non-null and mainPoster is used otherwise, so an empty poster
    // string does not fall back.
    ContentCard(series.name ?: "", series.poster ?: series.mainPoster, isLocked, language, getSeriesSeasonEpisodeTag(series), onClick, modifier = modifier)
}

@Composable
fun TrendingCard(item: TrendingItem, isLocked: Boolean, language: String?, onClick: () -> Unit) {
    // The positional 140.dp is the width argument, so trending cards come out wider than movie and
    // series cards.
    ContentCard(item.title ?: "", item.image, isLocked, language, null, onClick, 140.dp)
}

/** A live channel: a 16:9 thumbnail and the channel's name. */
@Composable
fun ChannelItem(channel: Channel, onClick: () -> Unit) {
    Column(modifier = Modifier.width(140.dp).clickable(onClick = onClick)) {
        // The fixed 79dp height is 140 × 9 / 16 = 78.75 rounded up, which gives the thumbnail a
        // 16:9 box without using aspectRatio.
        Box(Modifier.fillMaxWidth().height(79.dp).clip(RoundedCornerShape(8.dp)).background(Color(0xFF2A2A2A))) {
            ZImage(url = channel.thumb, modifier = Modifier.fillMaxSize())
        }
        // A null name shows as an empty line, so every tile keeps the same height.
        Text(
            text = channel.name ?: "",
            modifier = Modifier.padding(top = 6.dp),
            color = MaterialTheme.colorScheme.onBackground,
            fontSize = 13.sp,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )
    }
}

/** The server's "seasons · episodes" line for a series, e.g. "2 Seasons · 16 Episodes". */
fun getSeriesSeasonEpisodeTag(series: Series): String? = series.seasonEpisodeTag
