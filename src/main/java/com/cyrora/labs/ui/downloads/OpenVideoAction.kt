/*
 * Builds a callback that opens the video in an app picked from a chooser.
 */
package com.cyrora.labs.ui.downloads

import android.content.Context
import android.content.Intent
import android.net.Uri

import androidx.core.content.FileProvider

import com.cyrora.labs.util.LocalVideoFile

import java.io.File

internal fun OpenVideoAction(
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
        
        val intent = Intent(Intent.ACTION_VIEW).apply {
            setDataAndType(uri, "video/*")
            // Lets the chosen app read the URI without needing its own permission to it.
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        
        context.startActivity(Intent.createChooser(intent, "Play with"))
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
