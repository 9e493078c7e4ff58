/*
 * Holds parts of the settings screen: its top bar, a suspend helper that clears the view model's
 * pending message before showing it in a snackbar, and a storage card. The card derives used space
 * as total minus available, draws it as a fraction on a progress bar, and lists download and cache
 * sizes formatted by StorageUtils. Its two buttons only call the callbacks they are given, so any
 * confirmation step belongs to the caller.
 */
package com.cyrora.labs.ui.profile

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cyrora.labs.util.StorageInfo
import com.cyrora.labs.util.StorageUtils
import com.cyrora.labs.ui.theme.RedPrimary

@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun SettingsScreenTopBar(onBack: () -> Unit) {
    // Uses the surface colour for the bar rather than the default container colour.
    TopAppBar(
        title = { Text("Settings", fontWeight = FontWeight.Bold) },
        navigationIcon = {
            IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, "Back") }
        },
        colors = TopAppBarDefaults.topAppBarColors(containerColor = MaterialTheme.colorScheme.surface)
    )
}

/** Shows the view model's one-shot message; it is cleared first, so the same text can come again. */
internal suspend fun showSettingsMessage(snackbarHostState: SnackbarHostState, message: String, viewModel: ProfileViewModel) {
    // Must run in a coroutine such as a LaunchedEffect. showSnackbar suspends until the snackbar
    // is dismissed or times out, so this function returns only then.
    viewModel.clearMessage()
    snackbarHostState.showSnackbar(message)
}

/** Device space, this app's downloads and cache, with the two clean-up actions. */
@Composable
internal fun StorageInfoCard(info: StorageInfo, onClearCache: () -> Unit, onClearDownloads: () -> Unit) {
    // Used space is derived rather than read. With 64 GB total and 16 GB available, used is 48 GB
    // and the bar shows 0.75.
    val used = info.totalSpaceBytes - info.availableSpaceBytes
    Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
        Text("Storage", color = MaterialTheme.colorScheme.onSurface, fontSize = 15.sp, fontWeight = FontWeight.Bold)
        // A total of 0 would make 0 / 0 produce NaN, so the bar falls back to 0 instead.
        LinearProgressIndicator(
            progress = { if (info.totalSpaceBytes > 0) used.toFloat() / info.totalSpaceBytes else 0f },
            modifier = Modifier.fillMaxWidth(),
            color = RedPrimary
        )
        Text(
            "${StorageUtils.formatSize(info.availableSpaceBytes)} free of ${StorageUtils.formatSize(info.totalSpaceBytes)}",
            color = Color.Gray, fontSize = 12.sp
        )
        // Download size and file count come from the same StorageInfo snapshot as the totals
        // above.
        Text(
            "Downloads: ${StorageUtils.formatSize(info.cyroraDownloadSpaceBytes)} (${info.cyroraDownloadCount} files)",
            color = MaterialTheme.colorScheme.onSurface, fontSize = 13.sp
        )
        Text("Cache: ${StorageUtils.formatSize(info.cacheSpaceBytes)}", color = MaterialTheme.colorScheme.onSurface, fontSize = 13.sp)
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // Both buttons call their callbacks straight away, with no confirmation in this card.
            OutlinedButton(onClick = onClearCache) { Text("Clear Cache") }
            OutlinedButton(onClick = onClearDownloads) { Text("Delete All Downloads", color = Color.Red) }
        }
    }
}
