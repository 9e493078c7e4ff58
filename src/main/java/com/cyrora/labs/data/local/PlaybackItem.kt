/*
 * Room entity persisting one row per media item in the playback_history table, holding playback
 * position, duration and optional display metadata.
 */
package com.cyrora.labs.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * mediaId is the primary key, and lastUpdated defaults to the epoch milliseconds at construction.
 */
@Entity(tableName = "playback_history")
data class PlaybackItem(
    @PrimaryKey
    val mediaId: String,
    val position: Long,
    val duration: Long,
    val title: String? = null,
    val image: String? = null,
    val type: String? = null,
    val id: String? = null,
    val lastUpdated: Long = System.currentTimeMillis()
)
