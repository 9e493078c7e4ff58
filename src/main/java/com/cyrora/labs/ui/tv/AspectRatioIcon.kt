/*
 * Draws the aspect-ratio icon in white at a fixed 24dp, with "Aspect Ratio" as its accessibility
 * description. It has no click handler, so any action must come from its caller.
 */
package com.cyrora.labs.ui.tv

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AspectRatio
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

@Composable
internal fun AspectRatioIcon() {
    Icon(
        Icons.Default.AspectRatio, "Aspect Ratio",
        modifier = Modifier.size(24.dp), tint = Color.White
    )
}
