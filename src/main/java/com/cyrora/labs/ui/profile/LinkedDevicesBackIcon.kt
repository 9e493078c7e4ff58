/*
 * Draws a back-arrow icon button, tinted with the theme's onBackground colour, that passes every
 * tap to the onBack callback given at construction.
 */
package com.cyrora.labs.ui.profile

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable

internal class LinkedDevicesBackIcon(
    private val onBack: () -> Unit
) {
    @Composable
    operator fun invoke() {
        IconButton(onClick = onBack) {
            Icon(
                Icons.AutoMirrored.Outlined.ArrowBack,
                "Back",
                tint = MaterialTheme.colorScheme.onBackground
            )
        }
    }
}
