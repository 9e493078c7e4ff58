/*
 * Tests DetailsScreen for a movie and a series. It uses DetailsViewModel over the local API
 * server, a DownloadRepository on the app's Room download DAO, and a shared session. show routes
 * details.php to a fixed body, sets the content, and waits until Play appears. played records each
 * play as (url, title, subtitle, episode), and opened records navigation to subscription or cast.
 * Tests set the subscription through its expiry, and read queued downloads back from the DAO.
 */
package com.cyrora.labs.ui.details

import android.app.Application
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.core.view.children
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.cyrora.labs.data.local.DownloadItem
import com.cyrora.labs.data.local.DownloadStatus
import com.cyrora.labs.data.local.SessionManager
import com.cyrora.labs.data.repository.DownloadRepository
import com.cyrora.labs.di.DatabaseModule
import com.cyrora.labs.testing.ApiServer
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

@OptIn(ExperimentalTestApi::class)
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w400dp-h1200dp")
class DetailsScreenTest {
    @get:Rule(order = 0)
    val server = ApiServer()

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<ComponentActivity>()

    private val app: Application = ApplicationProvider.getApplicationContext()
    private val session = SessionManager(app)
    /**
     * The same DAO is given to the repository and read by awaitDownload, so rows the screen queues
     * can be checked directly.
     */
    private val dao = DatabaseModule.provideDownloadDao(DatabaseModule.provideAppDatabase(app))
    /**
     * The fifth argument of onPlay is not recorded.
     */
    private val played = mutableListOf<List<String?>>()
    private val opened = mutableListOf<String>()

    @Before
    fun clearSession() = runBlocking { session.clearSession() }

    /**
     * A Paid movie with a stream, a download URL and one cast entry.
     */
    private val movie = """{"status":"success","data":{"id":"101","video_title":"The Long Rain",
        "genres":"Drama, Thriller","video_url":"https://media.example/long-rain.m3u8","video_access":"Paid",
        "download_url":"https://media.example/dl/long-rain.mp4",
        "casts":[{"id":"501","ad_name":"Amara Nansubuga","ad_type":"actor"}]}}"""

    /**
     * A Free series whose two episodes sit in different seasons; only the first has a download
     * URL.
     */
    private val series = """{"status":"success","data":{"id":"201","series_name":"Kampala Nights","series_access":"Free",
        "episodes":[
          {"id":"2101","episode_season_id":"21","season_name":"Season 1","video_title":"Arrival",
           "video_url":"https://media.example/2101.m3u8","download_url":"https://media.example/dl/2101.mp4"},
          {"id":"2201","episode_season_id":"22","season_name":"Season 2","video_title":"Return",
           "video_url":"https://media.example/2201.m3u8"}]}}"""

    private fun show(type: String, id: String, body: String) {
        server.route("api/details.php", body)
        val vm = DetailsViewModel(server.api, DownloadRepository(app, dao), session)
        compose.setContent {
            DetailsScreen(
                viewModel = vm, type = type, id = id, onBack = {},
                onPlay = { url, title, subtitle, episode, _ -> played += listOf(url, title, subtitle, episode) },
                onNavigateToDownloads = {}, onNavigateToSubscription = { opened += "subscription" },
                onNavigateToCastDetails = { opened += "cast $it" },
            )
        }
        // Play appears only once the details response has loaded.
        compose.waitUntilAtLeastOneExists(hasText("Play"), 5000)
    }

    /**
     * Expiry is in epoch seconds: subscribed(30) gives now + 30*86400, and subscribed(-1) gives a
     * day in the past.
     */
    private fun subscribed(days: Long) = runBlocking { session.saveExpDate(System.currentTimeMillis() / 1000 + days * 86400) }

    private fun awaitDownload(id: String): DownloadItem {
        // The row may be written after the click has returned, so the DAO is polled for up to 5 s,
        // idling the UI on each poll.
        compose.waitUntil(5000) { compose.waitForIdle(); runBlocking { dao.getDownloadById(id) } != null }
        return runBlocking { dao.getDownloadById(id)!! }
    }

    @Test
    fun movieShowsTitleGenresAndPlaysItsUrlAndOpensCast() {
        subscribed(30)
        show("movie", "101", movie)
        compose.onNodeWithText("The Long Rain").assertExists()
        compose.onNodeWithText("Genres: Drama, Thriller").assertExists()
        compose.onNodeWithText("Play").performClick()
        // A movie plays with "Streaming Now" as its subtitle and a null episode id.
        assertEquals(listOf(listOf("https://media.example/long-rain.m3u8", "The Long Rain", "Streaming Now", null)), played)

        compose.onNodeWithText("Casts").performClick()
        compose.onNodeWithText("Amara Nansubuga").performClick()
        assertEquals(listOf("cast 501"), opened)
    }

    /**
     * An expired user pressing Play on Paid content gets no playback; the app instead opens the
     * subscription screen and shows a toast.
     */
    @Test
    fun paidItemForExpiredUserGoesToSubscriptionInsteadOfPlaying() {
        subscribed(-1)
        show("movie", "101", movie)
        compose.onNodeWithText("Play").performClick()
        assertEquals(emptyList<Any>(), played)
        assertEquals(listOf("subscription"), opened)
        assertEquals("Premium content. Please upgrade your plan.", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun seasonTabSwitchesEpisodesAndEpisodePlaysAndIsTracked() {
        // A Free series plays without a subscription, and playing an episode posts to watch
        // history.
        server.route("api/watch_history.php", """{"status":"success"}""")
        show("series", "201", series)
        compose.waitUntilAtLeastOneExists(hasText("Arrival"), 5000)
        // Only the first season's episodes are listed at the start.
        compose.onNodeWithText("Return").assertDoesNotExist()

        compose.onNodeWithText("Season 2").performClick()
        compose.waitUntilAtLeastOneExists(hasText("Return"), 5000)
        compose.onNodeWithText("Arrival").assertDoesNotExist()

        compose.onNodeWithText("Return").performClick()
        // An episode plays with the series name as its title, the episode title as its subtitle,
        // and the episode id.
        assertEquals(listOf(listOf("https://media.example/2201.m3u8", "Kampala Nights", "Return", "2201")), played)
        compose.waitUntil(5000) { compose.waitForIdle(); server.requestsTo("api/watch_history.php").isNotEmpty() }
        assertEquals("2201", ApiServer.field(server.requestsTo("api/watch_history.php")[0], "episode_id"))
    }

    @Test
    fun aReportToAContactWithNoAppForItsLinkClosesTheDialog() {
        // Robolectric now fails to start an activity that nothing resolves, so the report link
        // finds no app to handle it.
        shadowOf(app).checkActivities(true)
        show("movie", "101", movie)
        compose.onNodeWithText("Report Bug").performClick()
        // This dialog (a text field in its own window) never reports idle under Robolectric, so the
        // clock stops, frames are run by hand (handing state changes to the recomposer as the app's
        // snapshot manager would) and its button is pressed through its semantics.
        compose.mainClock.autoAdvance = false
        // One hand-run frame: send pending snapshot changes, advance the paused clock 100 ms, then
        // run the main looper.
        fun frame() { Snapshot.sendApplyNotifications(); compose.mainClock.advanceTimeBy(100); ShadowLooper.idleMainLooper() }
        // Searches the view tree depth first for the first view that is a compose test root.
        fun root(v: View): ViewRootForTest? = v as? ViewRootForTest ?: (v as? ViewGroup)?.children?.firstNotNullOfOrNull { root(it) }
        // Returns the single node whose text is "WhatsApp" in the latest dialog's window, or null
        // if there is no dialog, no such node, or more than one.
        fun whatsApp() = ShadowDialog.getLatestDialog()?.window?.decorView?.let(::root)?.semanticsOwner?.getAllSemanticsNodes(true)
            ?.singleOrNull { it.config.getOrNull(SemanticsProperties.Text)?.joinToString() == "WhatsApp" }
        // Runs up to 100 frames with 10 ms sleeps until the option appears; once it is found, the
        // remaining iterations do nothing.
        repeat(100) { if (whatsApp() == null) { frame(); Thread.sleep(10) } }
        // The dialog is kept before the click, so whether it is showing can be checked after it is
        // dismissed.
        val dialog = ShadowDialog.getLatestDialog()
        whatsApp()!!.config[SemanticsActions.OnClick].action!!()
        // Two frames let the failed launch and the dismissal take effect.
        repeat(2) { frame() }
        assertFalse(dialog.isShowing)
    }

    @Test
    fun watchlistTogglePostsAddThenRemove() {
        server.route("api/watchlist.php") { req ->
            if (req.method == "GET") """{"status":"success","data":[]}""" else """{"status":"success"}"""
        }
        show("movie", "101", movie)
        compose.onNodeWithText("Add to list").performClick()
        compose.waitUntilAtLeastOneExists(hasText("In List"), 5000)
        compose.onNodeWithText("In List").performClick()
        compose.waitUntilAtLeastOneExists(hasText("Add to list"), 5000)

        val posts = server.requestsTo("api/watchlist.php").filter { it.method == "POST" }
        // The toggle sends an add and then a remove; the first carries the movie's id and the type
        // "Movies".
        assertEquals(listOf("add", "remove"), posts.map { ApiServer.field(it, "action") })
        assertEquals(listOf("101", "Movies"), listOf(ApiServer.field(posts[0], "post_id"), ApiServer.field(posts[0], "post_type")))
    }

    @Test
    fun downloadWithRememberedStorageQueuesItemWithoutAsking() {
        subscribed(30)
        // With a storage choice remembered, the download skips the storage prompt.
        runBlocking { session.setDownloadStoragePref("gallery"); session.setRememberStorageChoice(true) }
        show("movie", "101", movie)
        compose.onNodeWithText("Download").performClick()

        val item = awaitDownload("101")
        // The item is queued with the movie's download URL and the remembered storage.
        assertEquals(listOf("https://media.example/dl/long-rain.mp4", "gallery", "movie", DownloadStatus.QUEUED),
            listOf(item.url, item.storagePref, item.type, item.status))
        compose.onNodeWithText("Download request").assertDoesNotExist()
    }

    @Test
    fun episodeDownloadAsksForStorageWhenNoneIsRemembered() {
        show("series", "201", series)
        compose.waitUntilAtLeastOneExists(hasContentDescription("Download episode"), 5000)
        // Only the first season's episode is listed and only it has a download URL, so this
        // targets episode 2101.
        compose.onNode(hasContentDescription("Download episode")).performClick()
        compose.waitUntilAtLeastOneExists(hasText("Download request"), 5000)
        compose.onNodeWithText("Phone Gallery (Public Folder)").performClick()
        // The Download button is matched inside the dialog, so the screen's own Download button is
        // not clicked.
        compose.onNode(hasText("Download") and hasAnyAncestor(isDialog())).performClick()

        val item = awaitDownload("2101")
        // The queued episode keeps the chosen storage, the series type and the series name.
        assertEquals(listOf("gallery", "series", "Kampala Nights"), listOf(item.storagePref, item.type, item.seriesName))
    }
}
