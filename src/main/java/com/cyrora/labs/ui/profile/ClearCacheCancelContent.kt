/*
 * Renders a Cancel button that closes the clear-cache dialog by setting the caller's shared
 * visibility state to false, clearing nothing.
 */
package com.cyrora.labs.ui.profile

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

internal class ClearCacheCancelContent(
    private val showClearCacheDialog: MutableState<Boolean>
) {
    @Composable
    operator fun invoke() {
        TextButton(onClick = { showClearCacheDialog.value = false }) { Text("Cancel") }
    }
}
