/*
 * Runs the DAOs against the database as DatabaseModule provides it, on the test's application
 * context. The download test inserts a row, changes its status, reads it back one at a time and as
 * a list, then deletes it. The playback test shows that saving a position for the same media
 * replaces the earlier row. It also shows history listed newest first by lastUpdated. The database
 * is closed after every test.
 */
package com.cyrora.labs.data

import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.cyrora.labs.data.local.AppDatabase
import com.cyrora.labs.data.local.DownloadItem
import com.cyrora.labs.data.local.DownloadStatus
import com.cyrora.labs.data.local.PlaybackItem
import com.cyrora.labs.di.DatabaseModule
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class RoomTest {
    /**
     * Built once per test instance by the module's own provider; closed in close().
     */
    private val db: AppDatabase = DatabaseModule.provideAppDatabase(ApplicationProvider.getApplicationContext())

    @After
    fun close() = db.close()

    @Test
    fun downloadRowRoundTrips() = runBlocking {
        val dao = DatabaseModule.provideDownloadDao(db)
        // Fields before type are positional; only type is named.
        dao.insertDownload(DownloadItem("m1", "Movie", "http://x/m1.mp4", "", DownloadStatus.QUEUED, type = "movie"))
        dao.updateStatus("m1", DownloadStatus.DOWNLOADING)

        val row = dao.getDownloadById("m1")!!
        assertEquals(DownloadStatus.DOWNLOADING, row.status)
        // first() takes the flow's current emission, which holds the single row.
        assertEquals(listOf(row), dao.getAllDownloads().first())

        dao.deleteDownload("m1")
        assertNull(dao.getDownloadById("m1"))
    }

    @Test
    fun playbackPositionIsReplacedPerMedia() = runBlocking {
        val dao = DatabaseModule.providePlaybackDao(db)
        dao.savePosition(PlaybackItem("http://x/a.m3u8", position = 1_000, duration = 9_000, lastUpdated = 1))
        // The same mediaId a second time replaces the row: position reads 5 000, not 1 000.
        dao.savePosition(PlaybackItem("http://x/a.m3u8", position = 5_000, duration = 9_000, lastUpdated = 2))
        dao.savePosition(PlaybackItem("http://x/b.m3u8", position = 10, duration = 20, lastUpdated = 3))

        assertEquals(5_000L, dao.getPosition("http://x/a.m3u8")!!.position)
        // b has lastUpdated 3 and comes before a with 2. a appears once despite two saves.
        assertEquals(listOf("http://x/b.m3u8", "http://x/a.m3u8"), dao.getAllHistory().first().map { it.mediaId })

        dao.clearAllHistory()
        // After clearing, lookups return null rather than a stale position.
        assertNull(dao.getPosition("http://x/a.m3u8"))
    }
}
