/*
 * Checks the download path from repository to service to DownloadManager to the completion
 * broadcast. startDownload writes a QUEUED row. The Robolectric-built service then takes it,
 * enqueues it with the shadow DownloadManager and marks it DOWNLOADING, with the manager id and
 * file path stored. Tests then set the shadow request's status and send DOWNLOAD_COMPLETE. The
 * receiver marks the row COMPLETED with its path, or FAILED. Service and repository share the
 * service's injected DAO, so the row the repository writes is the one the service reads.
 */
package com.cyrora.labs.data

import android.app.DownloadManager
import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.cyrora.labs.CyroraApp
import com.cyrora.labs.data.local.DownloadItem
import com.cyrora.labs.data.local.DownloadStatus
import com.cyrora.labs.data.repository.DownloadRepository
import com.cyrora.labs.data.repository.DownloadService
import com.cyrora.labs.testing.awaitValue
import com.cyrora.labs.testing.offMain
import com.cyrora.labs.testing.serveStarted
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class DownloadServiceTest {
    private val app = ApplicationProvider.getApplicationContext<CyroraApp>()
    /**
     * Building the service through Robolectric runs its creation, which injects downloadDao.
     */
    private val service = Robolectric.buildService(DownloadService::class.java).create().get()
    private val dao = service.downloadDao
    private val repository = DownloadRepository(app, dao)
    private val manager = app.getSystemService(DownloadManager::class.java)!!

    /**
     * Returns the row once it is DOWNLOADING. By then it carries the downloadManagerId and
     * filePath the service set.
     */
    private fun startAndServe(id: String, title: String): DownloadItem {
        offMain { repository.startDownload(id, title, "http://cdn.test/v/$id.mp4", "") }
        // The row is QUEUED before the service runs; only the service moves it on.
        assertEquals(DownloadStatus.QUEUED, awaitValue { dao.getDownloadById(id) }.status)
        assertEquals(1, serveStarted(app, service))
        // takeIf turns any other status into null, so the row returned is one with status
        // DOWNLOADING.
        return awaitValue { dao.getDownloadById(id)?.takeIf { it.status == DownloadStatus.DOWNLOADING } }
    }

    @Test
    fun startQueuesAndTheServiceEnqueuesWithDownloadManager() {
        val row = startAndServe("m1", "The Movie")

        // The row's downloadManagerId is the only link to the request, so finding it here shows
        // the service stored it.
        val request = shadowOf(shadowOf(manager).getRequest(row.downloadManagerId))
        assertEquals(Uri.parse("http://cdn.test/v/m1.mp4"), request.uri)
        assertEquals(row.filePath, request.destination.path)
        // The title becomes the file name, space included: "The Movie" gives .../Cyrora/The
        // Movie.mp4. The path is the failure message.
        assertTrue(row.filePath!!, row.filePath!!.endsWith("/Cyrora/The Movie.mp4"))
    }

    @Test
    fun completionBroadcastMarksCompletedWithPathOrFailed() {
        val done = startAndServe("m1", "Done")
        // Each call checks that serveStarted returns 1, so the second start is served alone.
        val broken = startAndServe("m2", "Broken")
        shadowOf(shadowOf(manager).getRequest(done.downloadManagerId)).status = DownloadManager.STATUS_SUCCESSFUL
        shadowOf(shadowOf(manager).getRequest(broken.downloadManagerId)).status = DownloadManager.STATUS_FAILED

        // The platform broadcasts DOWNLOAD_COMPLETE for failed transfers too; the manifest's receiver gets both.
        listOf(done, broken).forEach {
            // The broadcast goes out through the app context, so it reaches receivers registered
            // in the manifest.
            app.sendBroadcast(Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, it.downloadManagerId))
        }
        // Receivers run on the main looper; idling it delivers both broadcasts.
        shadowOf(Looper.getMainLooper()).idle()

        val completed = awaitValue { dao.getDownloadById("m1")?.takeIf { it.status == DownloadStatus.COMPLETED } }
        // The completed row keeps the destination path given to DownloadManager.
        assertEquals(shadowOf(shadowOf(manager).getRequest(done.downloadManagerId)).destination.path, completed.filePath)
        awaitValue { dao.getDownloadById("m2")?.takeIf { it.status == DownloadStatus.FAILED } }
    }
}
