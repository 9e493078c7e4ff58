/*
 * Value record for one local video: id, title, path, Uri, size, duration in ms and modification
 * time.
 */
package com.cyrora.labs.util

import android.net.Uri

data class LocalVideoFile(
    val id: Long,
    val title: String,
    val path: String,
    val uri: Uri,
    val size: Long,
    val durationMs: Long,
    val dateModified: Long
)
