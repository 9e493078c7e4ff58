/*
 * Keeps and reads the last playback position for each mediaId. savePosition replaces any row it
 * conflicts with, and the history is observed newest first by lastUpdated.
 */
package com.cyrora.labs.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface PlaybackDao {
    @Query("SELECT * FROM playback_history WHERE mediaId = :mediaId")
    suspend fun getPosition(mediaId: String): PlaybackItem?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun savePosition(item: PlaybackItem)

    @Query("SELECT * FROM playback_history ORDER BY lastUpdated DESC")
    fun getAllHistory(): Flow<List<PlaybackItem>>

    @Query("DELETE FROM playback_history")
    suspend fun clearAllHistory()
}
