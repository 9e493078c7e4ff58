/*
 * Writes the bold white "Report" label into a Row slot, such as a button's content.
 */
package com.cyrora.labs.ui.tv

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight

@Composable
internal fun RowScope.ReportButtonLabel() {
    Text("Report", color = Color.White, fontWeight = FontWeight.Bold)
}
