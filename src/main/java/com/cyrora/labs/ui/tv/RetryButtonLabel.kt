/*
 * Writes the bold "Retry" label. No color is set, so it takes the color of the enclosing content.
 */
package com.cyrora.labs.ui.tv

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

@Composable
internal fun RowScope.RetryButtonLabel() {
    Text("Retry", fontWeight = FontWeight.Bold)
}
