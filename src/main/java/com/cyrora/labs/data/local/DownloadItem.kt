package com.cyrora.labs.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One download the user asked for. downloadManagerId is the platform DownloadManager's id of the
 * transfer (0 until it is enqueued); filePath is where the finished file lies.
 */
@Entity(tableName = "downloads")
data class DownloadItem(
    @PrimaryKey val id: String,
    val title: String,
    val url: String,
    val image: String,
    val status: DownloadStatus,
    val storagePref: String = "internal",
    val type: String = "movie",
    val seriesName: String? = null,
    val downloadManagerId: Long = 0L,
    val filePath: String? = null
)
