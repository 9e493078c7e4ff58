/*
 * Renders the "TV & Devices" section of the profile list: a bold heading, two menu rows, then
 * trailing space. The first row sets a view-model flag for the TV linking dialog. The second row
 * leaves navigation to the callback supplied by the caller.
 */
package com.cyrora.labs.ui.profile

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Devices
import androidx.compose.material.icons.filled.Tv
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

internal class ProfileMenuItems(
    private val viewModel: ProfileViewModel,
    private val onNavigateToLinkedDevices: () -> Unit
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        Text(
            text = "TV & Devices",
            color = MaterialTheme.colorScheme.onBackground,
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold,
            modifier = Modifier.padding(bottom = 8.dp)
        )
        ProfileMenuItem(
            icon = Icons.Default.Tv,
            title = "Link to Smart TV",
            onClick = { viewModel.showTvDialog = true }
        )
        ProfileMenuItem(
            icon = Icons.Default.Devices,
            title = "Manage Linked Devices",
            onClick = onNavigateToLinkedDevices
        )
        // The 16 dp spacer separates this section from the list item that follows.
        Spacer(Modifier.height(16.dp))
    }
}
