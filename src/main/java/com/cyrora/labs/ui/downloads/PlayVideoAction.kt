/*
 * Builds a callback passing the video path and title to navigation.
 */
package com.cyrora.labs.ui.downloads

import com.cyrora.labs.util.LocalVideoFile

internal fun PlayVideoAction(
    video: LocalVideoFile,
    onNavigateToPlayer: (String, String) -> Unit
) = {
    onNavigateToPlayer(video.path, video.title)
}
