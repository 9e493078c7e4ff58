/*
 * Holds the player screen's fixed icon and button-label content as composable lambdas kept in one
 * object. Each is a val initialised once, so every read returns the same lambda instance, and
 * callers pass an unchanged reference to their slots on each recomposition. The two RowScope
 * lambdas fill row-shaped content slots with an icon, a 6dp gap and a bold label. The rest draw a
 * single Icon each. None takes parameters or reads state, so each draws the same thing wherever it
 * is placed.
 */
@file:Suppress("ktlint:standard:function-naming")

package com.cyrora.labs.ui.player

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.Help
import androidx.compose.material.icons.filled.AspectRatio
import androidx.compose.material.icons.filled.Forward10
import androidx.compose.material.icons.filled.PictureInPicture
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.Replay10
import androidx.compose.material.icons.filled.SkipNext
import androidx.compose.material.icons.filled.SkipPrevious
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

object VideoPlayerScreenSingletons {
    /**
     * The icon sets no tint, so the icon and the text both take the surrounding content color. The
     * report label instead forces white on both.
     */
    internal val retryButtonContent:
        @Composable
        (RowScope.() -> Unit) = {
            Icon(
                imageVector = Icons.Default.Refresh,
                contentDescription = null,
                modifier = Modifier.size(16.dp),
            )
            Spacer(modifier = Modifier.width(6.dp))
            Text("Retry", fontWeight = FontWeight.Bold)
        }

    /**
     * White is set on both the icon and the text, so the label stays white whatever content color
     * its slot provides. The 16dp icon and 6dp spacer match the retry label.
     */
    internal val reportButtonContent:
        @Composable
        (RowScope.() -> Unit) = {
            Icon(
                imageVector = Icons.AutoMirrored.Filled.Help,
                contentDescription = null,
                modifier = Modifier.size(16.dp),
                tint = Color.White,
            )
            Spacer(modifier = Modifier.width(6.dp))
            Text("Report", color = Color.White, fontWeight = FontWeight.Bold)
        }

    /**
     * Nothing else is drawn inside this lambda, so the "Back" description is what names the
     * control for accessibility.
     */
    internal val backIcon:
        @Composable
        (() -> Unit) = {
            Icon(
                imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                contentDescription = "Back",
                tint = Color.White,
            )
        }

    internal val pictureInPictureIcon:
        @Composable
        (() -> Unit) = {
            Icon(
                imageVector = Icons.Default.PictureInPicture,
                contentDescription = "PiP",
                tint = Color.White,
            )
        }

    /**
     * The episode skip icons are 36dp, a step smaller than the 42dp seek icons.
     */
    internal val previousEpisodeIcon:
        @Composable
        (() -> Unit) = {
            Icon(
                imageVector = Icons.Default.SkipPrevious,
                contentDescription = "Previous Episode",
                modifier = Modifier.size(36.dp),
                tint = Color.White,
            )
        }

    /**
     * At 42dp this is the largest size in the object, and it matches fastForwardIcon so the seek
     * pair stays the same size.
     */
    internal val rewindIcon:
        @Composable
        (() -> Unit) = {
            Icon(
                imageVector = Icons.Default.Replay10,
                contentDescription = null,
                modifier = Modifier.size(42.dp),
                tint = Color.White,
            )
        }

    internal val fastForwardIcon:
        @Composable
        (() -> Unit) = {
            Icon(
                imageVector = Icons.Default.Forward10,
                contentDescription = null,
                modifier = Modifier.size(42.dp),
                tint = Color.White,
            )
        }

    internal val nextEpisodeIcon:
        @Composable
        (() -> Unit) = {
            Icon(
                imageVector = Icons.Default.SkipNext,
                contentDescription = "Next Episode",
                modifier = Modifier.size(36.dp),
                tint = Color.White,
            )
        }

    /**
     * No size modifier is set, so it uses Icon's default size, like backIcon and
     * pictureInPictureIcon.
     */
    internal val aspectRatioIcon:
        @Composable
        (() -> Unit) = {
            Icon(
                imageVector = Icons.Default.AspectRatio,
                contentDescription = null,
                tint = Color.White,
            )
        }
}
