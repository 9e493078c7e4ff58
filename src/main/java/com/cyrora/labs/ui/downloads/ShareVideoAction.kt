/*
 * Builds a callback that shares the video through a chooser, resolving its URI the same way the
 * open action does.
 */
package com.cyrora.labs.ui.downloads

import android.content.Context
import android.content.Intent
import android.net.Uri

import androidx.core.content.FileProvider

import com.cyrora.labs.util.LocalVideoFile

import java.io.File

internal fun ShareVideoAction(
    video: LocalVideoFile,
    context: Context
) = {
    try {
        val uri = if (video.path.startsWith("content://")) {
            Uri.parse(video.path)
        } else {
            FileProvider.getUriForFile(
                context,
                "${context.packageName}.fileprovider",
                File(video.path)
            )
        }
        
        val shareIntent = Intent(Intent.ACTION_SEND).apply {
            type = "video/*"
            putExtra(Intent.EXTRA_STREAM, uri)
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        context.startActivity(Intent.createChooser(shareIntent, "Share Video"))
    } catch (e: Exception) {
        // Any failure here is only printed to the log.
        e.printStackTrace()
    }
}
