/*
 * Renders one linked-device row for a lazy list. It looks up the device by index, shows it with a
 * logout action, and draws a divider beneath it.
 */
package com.cyrora.labs.ui.profile

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.cyrora.labs.data.remote.models.Device

internal class LinkedDevicesItemContent(
    private val items: List<Device>,
    private val viewModel: ProfileViewModel
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val device = items[index]
        LinkedDeviceItem(
            device = device,
            onLogout = { viewModel.logoutDevice(device.id) }
        )
        // A divider follows every row, including the last one.
        HorizontalDivider(
            Modifier.padding(vertical = 8.dp),
            color = MaterialTheme.colorScheme.outline
        )
    }
}
