/*
 * Shows a Cancel text button that closes the location dialog by setting the caller-owned state
 * flag, which the dialog reads, to false.
 */
package com.cyrora.labs.ui.profile

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

@Composable
internal fun DismissLocationDialogButton(showLocationDialog: MutableState<Boolean>) {
    TextButton(
        onClick = { showLocationDialog.value = false },
        content = { Text("Cancel") }
    )
}
