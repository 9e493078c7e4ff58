/*
 * Draws a Rename button. Its click applies the typed name through the view model, then clears
 * localVideoToRename.
 */
package com.cyrora.labs.ui.downloads

import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.cyrora.labs.ui.theme.RedPrimary
import com.cyrora.labs.util.LocalVideoFile

internal class RenameConfirmContent(
    private val viewModel: DownloadsViewModel,
    private val video: LocalVideoFile,
    private val renameInputText: androidx.compose.runtime.MutableState<String>,
    private val localVideoToRename: androidx.compose.runtime.MutableState<LocalVideoFile?>
) {
    @Composable
    operator fun invoke() {
        // Keyed only on viewModel and video; the lambda reads renameInputText.value at click time,
        // so the latest text is used.
        val onClick = remember(viewModel, video) {
            { confirmRename(viewModel, video, renameInputText, localVideoToRename) }
        }
        Button(
            onClick = onClick,
            colors = ButtonDefaults.buttonColors(containerColor = RedPrimary),
            content = { Text("Rename") }
        )
    }

    private fun confirmRename(
        viewModel: DownloadsViewModel,
        video: LocalVideoFile,
        renameInputText: androidx.compose.runtime.MutableState<String>,
        localVideoToRename: androidx.compose.runtime.MutableState<LocalVideoFile?>
    ) {
        // Blank or whitespace-only input skips the rename; otherwise the name is trimmed, so "
        // clip  " becomes "clip".
        if (!renameInputText.value.isBlank()) {
            viewModel.renameLocalVideo(video, renameInputText.value.trim())
        }
        // Runs whether or not a rename happened.
        localVideoToRename.value = null
    }
}
