/*
 * Checks the app's start: Firebase is initialised, and broadcast receivers are injected from one
 * shared graph. Two separately built DownloadCompletedReceivers must hold the very same DAO. A row
 * inserted through one is then completed by a broadcast handled by the other. DownloadManager runs
 * as Robolectric's shadow, whose request status the test sets by hand.
 */
package com.cyrora.labs.data

import android.app.DownloadManager
import android.content.Intent
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.cyrora.labs.CyroraApp
import com.cyrora.labs.data.local.DownloadItem
import com.cyrora.labs.data.local.DownloadStatus
import com.cyrora.labs.data.repository.DownloadCompletedReceiver
import com.google.firebase.FirebaseApp
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class AppGraphTest {
    private val app = ApplicationProvider.getApplicationContext<CyroraApp>()

    @Test
    fun appStartsFirebaseAndInjectsFromOneGraph() = runBlocking {
        assertTrue(FirebaseApp.getApps(app).isNotEmpty())

        // The receiver is injected from the app's graph: its DAO reads the app's one database.
        val first = DownloadCompletedReceiver().apply { onReceive(app, Intent("noop")) }
        val second = DownloadCompletedReceiver().apply { onReceive(app, Intent("noop")) }
        assertSame(first.downloadDao, second.downloadDao)

        val manager = app.getSystemService(DownloadManager::class.java)!!
        // The URIs are placeholders. enqueue returns the id that links the row to the shadow
        // request.
        val managerId = manager.enqueue(DownloadManager.Request(Uri.parse("http://x/e1.mp4")).setDestinationUri(Uri.parse("file:///x/e1.mp4")))
        // Marking the shadow request successful is what the receiver's lookup of that id will see.
        shadowOf(shadowOf(manager).getRequest(managerId)).status = DownloadManager.STATUS_SUCCESSFUL
        first.downloadDao.insertDownload(
            DownloadItem("s1e1", "Pilot", "http://x/e1.mp4", "", DownloadStatus.DOWNLOADING).copy(downloadManagerId = managerId)
        )
        // A different receiver instance handles completion for a row written through the first
        // one's DAO.
        second.onReceive(app, Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, managerId))
        // The receiver updates the row after onReceive returns. The loop polls every 20 ms, and
        // withTimeout fails the test after 5 s.
        withTimeout(5_000) {
            while (first.downloadDao.getDownloadById("s1e1")?.status != DownloadStatus.COMPLETED) delay(20)
        }
        assertEquals(DownloadStatus.COMPLETED, first.downloadDao.getDownloadById("s1e1")!!.status)
    }
}
