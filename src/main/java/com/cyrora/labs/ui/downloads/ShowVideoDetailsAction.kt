/*
 * Builds a callback that stores the video in the given details state.
 */
package com.cyrora.labs.ui.downloads

import androidx.compose.runtime.MutableState

import com.cyrora.labs.util.LocalVideoFile

internal fun ShowVideoDetailsAction(
    video: LocalVideoFile,
    localVideoDetails: MutableState<LocalVideoFile?>
) = {
    localVideoDetails.value = video
}
