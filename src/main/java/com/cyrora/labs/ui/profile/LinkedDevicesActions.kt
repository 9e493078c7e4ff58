/*
 * Supplies the trailing actions for the linked-devices top bar. It is called with a RowScope and
 * draws a single refresh icon button.
 */
package com.cyrora.labs.ui.profile

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable

internal class LinkedDevicesActions(
    private val viewModel: ProfileViewModel
) {
    @Composable
    operator fun invoke(scope: RowScope) {
        // Each tap calls viewModel.loadDevices(). The button holds no state of its own, so nothing
        // here blocks repeated taps.
        IconButton(onClick = { viewModel.loadDevices() }) {
            Icon(
                Icons.Default.Refresh,
                "Refresh",
                tint = MaterialTheme.colorScheme.onBackground
            )
        }
    }
}
