package com.cyrora.labs.data.local

/**
 * lastUpdated defaults to the wall-clock time when the item is constructed, not when it is saved.
 */
data class PlaybackItem(
    val mediaId: String,
    val position: Long,
    val duration: Long,
    val title: String? = null,
    val image: String? = null,
    val type: String? = null,
    val id: String? = null,
    val lastUpdated: Long = System.currentTimeMillis()
)
