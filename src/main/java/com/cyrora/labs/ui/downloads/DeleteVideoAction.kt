/*
 * Builds a callback that stores the video in the state; it deletes nothing itself.
 */
package com.cyrora.labs.ui.downloads

import androidx.compose.runtime.MutableState

import com.cyrora.labs.util.LocalVideoFile

internal fun DeleteVideoAction(
    video: LocalVideoFile,
    localVideoToDelete: MutableState<LocalVideoFile?>
) = {
    localVideoToDelete.value = video
}
