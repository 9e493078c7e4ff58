/*
 * Renders a Cancel button for the clear-downloads dialog; a tap only writes false into the
 * caller-owned visibility state, so nothing is deleted.
 */
package com.cyrora.labs.ui.profile

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

internal class ClearDownloadsCancelContent(
    private val showClearDownloadsDialog: MutableState<Boolean>
) {
    @Composable
    operator fun invoke() {
        TextButton(onClick = { showClearDownloadsDialog.value = false }) { Text("Cancel") }
    }
}
