/*
 * A Room database holding the downloads and playback-history tables at schema version 1, with one
 * DAO for each table.
 */
package com.cyrora.labs.data.local

import androidx.room.Database
import androidx.room.RoomDatabase

@Database(entities = [DownloadItem::class, PlaybackItem::class], version = 1, exportSchema = false)
abstract class AppDatabase : RoomDatabase() {
    abstract fun downloadDao(): DownloadDao
    abstract fun playbackDao(): PlaybackDao
}
