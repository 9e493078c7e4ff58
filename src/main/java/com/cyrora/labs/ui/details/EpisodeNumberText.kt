/*
 * Draws an episode's 1-based number as small, bold, white padded text, packaged as a composable
 * lambda object.
 */
package com.cyrora.labs.ui.details

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.foundation.layout.padding

class EpisodeNumberText(
    private val index: Int
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Adding one makes the label 1-based: index 0 shows "1" and index 9 shows "10".
        Text(
            text = (index + 1).toString(),
            modifier = Modifier.padding(horizontal = 6.dp, vertical = 2.dp),
            color = Color.White,
            fontSize = 10.5.sp,
            fontWeight = FontWeight.Bold
        )
    }
}
