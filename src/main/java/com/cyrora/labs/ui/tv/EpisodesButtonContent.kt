/*
 * Fills a Row slot, such as a button's content, with a white playlist icon, a 6dp gap and the bold
 * "Episodes" label. The icon has no content description, so accessibility services announce only
 * the text and do not read the label twice.
 */
package com.cyrora.labs.ui.tv

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.PlaylistPlay
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

@Composable
internal fun RowScope.EpisodesButtonContent() {
    Icon(Icons.AutoMirrored.Filled.PlaylistPlay, null, tint = Color.White)
    Spacer(Modifier.width(6.dp))
    Text("Episodes", color = Color.White, fontWeight = FontWeight.Bold)
}
