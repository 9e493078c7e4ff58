/*
 * Draws a gray icon from the captured isPasswordVisible flag. The open-eye Visibility icon shows
 * when the flag is true and VisibilityOff when it is false, with a fixed content description for
 * accessibility.
 */
package com.cyrora.labs.ui.tv

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

internal class PasswordVisibilityIcon(
    private val isPasswordVisible: Boolean
) {

    @Composable
    operator fun invoke() {
        Icon(
            if (isPasswordVisible) Icons.Default.Visibility else Icons.Default.VisibilityOff,
            "Toggle password visibility",
            tint = Color.Gray
        )
    }
}
