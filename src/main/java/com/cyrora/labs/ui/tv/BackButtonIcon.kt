/*
 * Draws the back arrow in white with the "Back" description. The auto-mirrored vector flips in
 * right-to-left layouts.
 */
package com.cyrora.labs.ui.tv

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

@Composable
internal fun BackButtonIcon() {
    Icon(Icons.AutoMirrored.Filled.ArrowBack, "Back", tint = Color.White)
}
