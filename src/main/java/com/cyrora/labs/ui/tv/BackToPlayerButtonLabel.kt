/*
 * Writes the bold, white, 15sp "Back to Player" label. As a RowScope extension, it is used inside
 * a Row-based slot such as a button's content.
 */
package com.cyrora.labs.ui.tv

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

@Composable
internal fun RowScope.BackToPlayerButtonLabel() {
    Text(
        "Back to Player",
        color = Color.White,
        fontSize = 15.sp,
        fontWeight = FontWeight.Bold
    )
}
