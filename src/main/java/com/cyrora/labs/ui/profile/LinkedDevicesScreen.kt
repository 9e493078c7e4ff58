/*
 * Shows the sessions from viewModel.devices in a lazy column, or a centred placeholder when the
 * list is empty. The column gets three helpers. LinkedDevicesKeyLookup is given a lambda that
 * reads each device's id, and LinkedDevicesContentTypeLookup is given
 * LinkedDevicesNullContentType, which returns null for every item. Each row is drawn by
 * LinkedDevicesItemContent, which receives the list and the view model. LinkedDeviceItem lays out
 * one device with its own logout callback.
 */
package com.cyrora.labs.ui.profile

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Devices
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.cyrora.labs.data.remote.models.Device

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun LinkedDevicesScreen(
    onBack: () -> Unit,
    viewModel: ProfileViewModel = hiltViewModel()
) {
    val devices = viewModel.devices
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Linked Devices") },
                navigationIcon = { LinkedDevicesBackIcon(onBack)() },
                actions = { LinkedDevicesActions(viewModel)(this) }
            )
        },
        containerColor = MaterialTheme.colorScheme.background
    ) { padding ->
        if (devices.isEmpty()) {
            // With no devices the list is not composed at all, only this message.
            Box(Modifier.fillMaxSize().padding(padding), contentAlignment = Alignment.Center) {
                Text("No linked devices", color = Color.Gray)
            }
        } else {
            // The Scaffold padding is applied to the column itself, while contentPadding insets
            // the rows inside the scrollable area.
            LazyColumn(Modifier.fillMaxSize().padding(padding), contentPadding = PaddingValues(16.dp)) {
                // Arguments follow items(count, key, contentType, itemContent). Keys must be
                // unique within the list, because LazyColumn throws when two items share a key. A
                // null content type for every row lets any row's slot be reused for another.
                items(
                    devices.size,
                    LinkedDevicesKeyLookup({ it.id }, devices) as (Int) -> Any,
                    LinkedDevicesContentTypeLookup(LinkedDevicesNullContentType, devices)
                ) { index -> LinkedDevicesItemContent(devices, viewModel)(this, index) }
            }
        }
    }
}

/** One session: the device's name and when it signed in, with a logout action. */
@Composable
fun LinkedDeviceItem(device: Device, onLogout: () -> Unit) {
    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        // The icon is decorative, so it has no content description.
        Icon(Icons.Default.Devices, contentDescription = null, tint = MaterialTheme.colorScheme.onBackground, modifier = Modifier.size(28.dp))
        Spacer(Modifier.width(12.dp))
        // The weighted column takes the remaining width, which keeps the Logout button at the
        // right edge.
        Column(Modifier.weight(1f)) {
            Text(device.deviceName, color = MaterialTheme.colorScheme.onBackground, fontSize = 15.sp, fontWeight = FontWeight.Bold)
            // createdAt is inserted exactly as the model holds it, with no date formatting.
            Text("Signed in ${device.createdAt}", color = Color.Gray, fontSize = 12.sp)
        }
        TextButton(onClick = onLogout) { Text("Logout", color = Color.Red) }
    }
}
