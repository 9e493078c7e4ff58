/*
 * Builds a callback that marks the video for renaming and prefills the input with its current
 * title.
 */
package com.cyrora.labs.ui.downloads

import androidx.compose.runtime.MutableState

import com.cyrora.labs.util.LocalVideoFile

internal fun RenameVideoAction(
    video: LocalVideoFile,
    localVideoToRename: MutableState<LocalVideoFile?>,
    renameInputText: MutableState<String>
) = {
    localVideoToRename.value = video
    renameInputText.value = video.title
}
