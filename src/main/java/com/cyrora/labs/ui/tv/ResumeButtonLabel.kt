/*
 * Writes the bold "Resume" label. No color is set, so it takes the surrounding content color.
 */
package com.cyrora.labs.ui.tv

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

@Composable
internal fun RowScope.ResumeButtonLabel() {
    Text("Resume", fontWeight = FontWeight.Bold)
}
