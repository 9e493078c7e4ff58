/*
 * Drives the downloads screen under Robolectric against the DAO of a real DownloadService
 * instance. Each test seeds rows with show, which builds a fresh DownloadsViewModel and
 * DownloadRepository over that DAO and sets the screen content. Actions the screen hands off as
 * service starts are handled by serve: it waits for a queued start, runs it on the same service
 * through serveStarted, then polls until the condition holds. Assertions read the compose tree,
 * the DAO through status, files on disk, the shadow DownloadManager and the MediaStore provider,
 * and played records what the play callback received.
 */
package com.cyrora.labs.ui.downloads

import android.Manifest
import android.app.DownloadManager
import android.content.ContentValues
import android.provider.MediaStore.Video.Media
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.cyrora.labs.CyroraApp
import com.cyrora.labs.data.local.DownloadItem
import com.cyrora.labs.data.local.DownloadStatus
import com.cyrora.labs.data.repository.DownloadRepository
import com.cyrora.labs.data.repository.DownloadService
import com.cyrora.labs.testing.awaitValue
import com.cyrora.labs.testing.serveStarted
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w800dp-h900dp") // all five chips on screen
class DownloadsScreenTest {
    @get:Rule
    val rule = createAndroidComposeRule<ComponentActivity>()

    /**
     * getApplicationContext casts to CyroraApp, so the run must use that application class or this
     * line throws.
     */
    private val app = ApplicationProvider.getApplicationContext<CyroraApp>()
    /**
     * One service per test instance, so the DAO the view model writes through and the service that
     * serve runs are the same.
     */
    private val service = Robolectric.buildService(DownloadService::class.java).create().get()
    private val dao = service.downloadDao
    /**
     * Stays null until onPlay fires; the first test compares it with the completed item's file
     * path and title.
     */
    private var played: Pair<String, String>? = null

    /**
     * Rows are inserted before the view model exists, so its first load already sees them; called
     * with no items, as the local video test does, it seeds nothing.
     */
    private fun show(vararg items: DownloadItem) {
        runBlocking { items.forEach { dao.insertDownload(it) } }
        val viewModel = DownloadsViewModel(DownloadRepository(app, dao), app)
        rule.setContent { DownloadsScreen(viewModel = viewModel, onBack = {}, onPlay = { url, title -> played = url to title }) }
    }

    /**
     * Items differ only by id and status: item("c1", ...) shows as "Title c1", and filePath stays
     * null unless given.
     */
    private fun item(id: String, status: DownloadStatus, filePath: String? = null) =
        DownloadItem(id, "Title $id", "http://cdn.test/v/$id.mp4", "", status, filePath = filePath)

    /**
     * Null means the row is gone, which the clear test relies on.
     */
    private fun status(id: String) = runBlocking { dao.getDownloadById(id)?.status }

    /** Waits, running the main looper's posted work (coroutines resuming on Main) and recompositions. */
    private fun until(condition: () -> Boolean) = awaitValue { rule.waitForIdle(); condition().takeIf { it } }

    /**
     * hasText matches the whole text here, so "All (4)" does not match "All (40)".
     */
    private fun untilShown(text: String) = until { rule.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty() }

    /** Runs the service starts the screen made, then waits until [done]. */
    private fun serve(done: () -> Boolean) {
        // Waits for the screen's start request before serving, so serveStarted has something to
        // run.
        until { shadowOf(app).peekNextStartedService() != null }
        serveStarted(app, service)
        until(done)
    }

    @Test
    fun chipsCountAndFilterItems_completedItemOpensPlayer() {
        // One row per status; the chips below expect All (4) and Downloading (2), so the
        // downloading count includes the paused row.
        show(item("d1", DownloadStatus.DOWNLOADING), item("p1", DownloadStatus.PAUSED),
            item("c1", DownloadStatus.COMPLETED, "/files/c1.mp4"), item("f1", DownloadStatus.FAILED))

        untilShown("All (4)")
        rule.onNodeWithText("Downloading (2)").assertExists()
        rule.onNodeWithText("Failed (1)").performClick()
        rule.onNodeWithText("Title f1").assertExists()
        rule.onNodeWithText("Title d1").assertDoesNotExist()

        rule.onNodeWithText("Completed (1)").performClick()
        rule.onNodeWithText("Title p1").assertDoesNotExist()
        // The completed item leads to a Play action, and played gets its local file path rather
        // than the remote url.
        rule.onNodeWithText("Title c1").performClick()
        rule.onNodeWithText("Play").performClick()
        assertEquals("/files/c1.mp4" to "Title c1", played)
    }

    @Test
    fun pauseAndResumeChangeTheStatus() {
        show(item("d1", DownloadStatus.DOWNLOADING))

        untilShown("Downloading (1)")
        // Pause goes through the service, so the DAO change is awaited before looking for the
        // Paused label.
        rule.onNodeWithContentDescription("Pause").performClick()
        serve { status("d1") == DownloadStatus.PAUSED }
        untilShown("Paused")

        rule.onNodeWithContentDescription("Resume").performClick()
        serve { status("d1") == DownloadStatus.DOWNLOADING }
        // Resuming enqueues one request with the system DownloadManager, counted by Robolectric's
        // shadow of it.
        assertEquals(1, shadowOf(app.getSystemService(DownloadManager::class.java)).requestCount)
    }

    @Test
    fun clearCompletedRemovesOnlyCompletedOnes() {
        // Real files back the completed rows so the test can check that clearing deletes them from
        // disk.
        val files = listOf("c1", "c2").map { File(app.filesDir, "$it.mp4").apply { writeText("video") } }
        show(item("c1", DownloadStatus.COMPLETED, files[0].path), item("c2", DownloadStatus.COMPLETED, files[1].path),
            item("d1", DownloadStatus.DOWNLOADING))

        untilShown("Completed (2)")
        rule.onNodeWithContentDescription("More options").performClick()
        rule.onNodeWithText("Clear completed").performClick()
        // This "Clear" confirms the dialog opened by the menu entry.
        rule.onNodeWithText("Clear").performClick()
        serve { status("c1") == null && status("c2") == null }

        // The downloading row must survive the clear untouched.
        assertEquals(DownloadStatus.DOWNLOADING, status("d1"))
        assertFalse(files.any { it.exists() })
        // Only d1 remains, so the All chip drops to one.
        untilShown("All (1)")
    }

    @Test
    fun localVideoCanBeRenamedAndDeleted() {
        // Grants the media permission the local files tab reads videos under.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO)
        // Robolectric's own MediaStore provider holds the device's videos.
        app.contentResolver.insert(Media.EXTERNAL_CONTENT_URI, ContentValues().apply {
            put(Media.DISPLAY_NAME, "holiday.mp4")
            put(Media.MIME_TYPE, "video/mp4")
            put(Media.SIZE, 2_097_152L)
        })
        // No download rows, so only the inserted video feeds the Local Files count.
        show()

        untilShown("Local Files (1)")
        rule.onNodeWithText("Local Files (1)").performClick()
        untilShown("holiday.mp4")
        rule.onNodeWithContentDescription("Video options").performClick()
        rule.onNodeWithText("Rename").performClick()
        // The field holds the name without its extension: replacing it with "beach" must show
        // "beach.mp4", so the extension is kept.
        rule.onNode(hasSetTextAction()).performTextReplacement("beach")
        // The first Rename opened the dialog from the options menu; this one confirms it.
        rule.onNodeWithText("Rename").performClick()
        untilShown("beach.mp4")

        rule.onNodeWithContentDescription("Video options").performClick()
        rule.onNodeWithText("Delete").performClick()
        // Again the first Delete is the menu entry and the second confirms.
        rule.onNodeWithText("Delete").performClick()
        untilShown("No videos found on this device")
        // Checks the provider itself, not only the screen: the row must be gone from MediaStore.
        assertEquals(0, app.contentResolver.query(Media.EXTERNAL_CONTENT_URI, null, null, null, null)!!.use { it.count })
    }
}
