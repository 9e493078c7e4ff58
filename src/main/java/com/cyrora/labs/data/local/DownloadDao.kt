/*
 * Room access to the downloads table: an observable list for the UI, one-shot reads, and writes
 * keyed by the string id.
 */
package com.cyrora.labs.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import kotlinx.coroutines.flow.Flow

@Dao
interface DownloadDao {
    /**
     * rowid DESC lists the latest inserted rows first. Because a REPLACE insert deletes the old
     * row and inserts a new one, a replaced download moves to the top.
     */
    @Query("SELECT * FROM downloads ORDER BY rowid DESC")
    fun getAllDownloads(): Flow<List<DownloadItem>>

    @Query("SELECT * FROM downloads ORDER BY rowid DESC")
    suspend fun getAllDownloadsSync(): List<DownloadItem>

    @Query("SELECT * FROM downloads WHERE id = :id")
    suspend fun getDownloadById(id: String): DownloadItem?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertDownload(item: DownloadItem)

    /**
     * This changes only the status, leaving the transfer id and file path stored on the row as
     * they are.
     */
    @Query("UPDATE downloads SET status = :status WHERE id = :id")
    suspend fun updateStatus(id: String, status: DownloadStatus)

    @Update
    suspend fun updateDownload(item: DownloadItem)

    @Query("DELETE FROM downloads WHERE id = :id")
    suspend fun deleteDownload(id: String)
}
