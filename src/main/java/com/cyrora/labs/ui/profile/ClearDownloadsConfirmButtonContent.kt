/*
 * Renders the red Delete button that confirms the clear-downloads dialog: a tap asks the view
 * model to clear all downloads, then hides the dialog through the shared visibility state.
 */
package com.cyrora.labs.ui.profile

import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import com.cyrora.labs.ui.theme.RedPrimary

internal class ClearDownloadsConfirmButtonContent(
    private val viewModel: ProfileViewModel,
    private val showClearDownloadsDialog: MutableState<Boolean>
) {
    @Composable
    operator fun invoke() {
        // Clearing is requested before the dialog is hidden, both in the same click handler.
        Button(
            onClick = {
                viewModel.clearAllDownloads()
                showClearDownloadsDialog.value = false
            },
            colors = ButtonDefaults.buttonColors(containerColor = RedPrimary)
        ) { Text("Delete", color = Color.White) }
    }
}
