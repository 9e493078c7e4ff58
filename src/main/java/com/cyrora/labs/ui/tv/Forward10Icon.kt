/*
 * Draws the white forward-ten icon at 26dp with the description "+10s". It has the same size and
 * tint as Replay10Icon, and any click handling comes from its caller.
 */
package com.cyrora.labs.ui.tv

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Forward10
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

@Composable
internal fun Forward10Icon() {
    Icon(
        Icons.Default.Forward10, "+10s",
        modifier = Modifier.size(26.dp),
        tint = Color.White
    )
}
