/*
 * Fixed white "Start Over" text; the RowScope receiver lets it be called only inside row content.
 */
package com.cyrora.labs.ui.tv

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

@Composable
internal fun RowScope.StartOverButtonLabel() {
    Text("Start Over", color = Color.White)
}
