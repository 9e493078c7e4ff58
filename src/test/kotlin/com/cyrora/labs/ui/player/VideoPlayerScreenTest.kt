/*
 * Tests the video player screen with a real Media3 player, the app's Room playback DAO, a
 * signed-in SessionManager and an ApiServer that serves both JSON routes and media files. open
 * builds a PlayerViewModel and shows VideoPlayerScreen behind the shown flag, then settle steps
 * the compose clock, the main looper and real time until a condition holds, because the player
 * works on its own threads. player finds the PlayerView in the activity's view tree, so assertions
 * read playback state straight from the player. Setting shown to false takes the screen out of
 * composition, which is how the leaving test triggers the save; the episode test instead launches
 * MainActivity from a deep link.
 */
package com.cyrora.labs.ui.player

import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.core.view.children
import androidx.media3.common.Player
import androidx.media3.ui.PlayerView
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.cyrora.labs.MainActivity
import com.cyrora.labs.data.local.PlaybackItem
import com.cyrora.labs.data.local.SessionManager
import com.cyrora.labs.di.DatabaseModule
import com.cyrora.labs.testing.ApiServer
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.StandardTestDispatcher
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

@OptIn(ExperimentalTestApi::class)
@RunWith(AndroidJUnit4::class)
class VideoPlayerScreenTest {
    /**
     * Ordered before the compose rule so the server is up before any screen asks it for media.
     */
    @get:Rule(order = 0)
    val server = ApiServer()

    // Effects run on the main thread as in the app (the default unconfined dispatcher would resume
    // them on Room's thread, where ExoPlayer refuses calls).
    @get:Rule(order = 1)
    val rule = createAndroidComposeRule<ComponentActivity>(StandardTestDispatcher())

    /**
     * Lazy because rule.activity exists only once the compose rule has started; both DAO and
     * session use that activity's application.
     */
    private val dao by lazy { DatabaseModule.providePlaybackDao(DatabaseModule.provideAppDatabase(rule.activity.application)) }
    /**
     * Lazy for the same reason as dao, since it needs the activity's application.
     */
    private val session by lazy { SessionManager(rule.activity.application) }
    /**
     * Read inside setContent, so setting it false removes VideoPlayerScreen from the composition.
     */
    private var shown by mutableStateOf(true)

    @Before
    fun signIn() = runBlocking {
        session.clearSession()
        session.saveUserSession(7, "Sam", "sam@mail.example")
    }

    /** A served 10 s silent WAV; Robolectric's audio track plays it through at once. */
    private fun media(name: String): String {
        // The route serves WAV under media/name, and the url returned points at that same route on
        // the server.
        server.route("media/$name", WAV)
        return server.server.url("/media/$name").toString()
    }

    private fun open(url: String, onSupport: () -> Unit = {}) {
        val viewModel = PlayerViewModel(dao, server.api, session)
        // The positional arguments give the title, type "movie" and id "5" that the watch history
        // post is checked against.
        rule.setContent { if (shown) VideoPlayerScreen(url, "Kampala Nights", "", "movie", "5", null, null, {}, onSupport, viewModel) }
        // open returns only once the player holds a media item, so tests may call player() at
        // once.
        settle { player().currentMediaItem != null }
    }

    private fun player(): Player {
        // Depth-first search for the first PlayerView; the !! calls below fail the test if none is
        // attached or it has no player.
        fun find(v: View): PlayerView? = v as? PlayerView ?: (v as? ViewGroup)?.children?.firstNotNullOfOrNull { find(it) }
        return find(rule.activity.window.decorView)!!.player!!
    }

    /**
     * A null uri becomes the string "null", so a missing item compares unequal instead of
     * throwing.
     */
    private fun uri() = player().currentMediaItem?.localConfiguration?.uri.toString()

    /**
     * Runs effects, the main looper and the player's threads until [done] holds. State written
     * outside a composition is handed to the recomposer here, as the app's snapshot manager would;
     * that manager starts once per JVM and may not outlive an earlier test's looper.
     */
    private fun settle(done: () -> Boolean) {
        // Each of up to 300 rounds advances the compose clock and main looper by 100 ms and sleeps
        // 30 ms so the player's threads can run, about 9 s of sleeping before it throws.
        repeat(300) {
            if (done()) return
            Snapshot.sendApplyNotifications()
            rule.mainClock.advanceTimeBy(100)
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            Thread.sleep(30)
        }
        throw AssertionError("condition not reached")
    }

    @Test
    fun opensTheUrlShowsTheTitleAndRecordsTheView() {
        val url = media("m.wav")
        open(url)
        // The watch history post is sent in the background, so it is awaited before reading.
        settle { server.requestsTo("api/watch_history.php").isNotEmpty() }

        assertEquals(url, uri())
        rule.onNodeWithText("Kampala Nights").assertExists()
        val post = server.requestsTo("api/watch_history.php").single()
        // The three posted fields are compared in order with the session's user id and the id and
        // type given to the screen.
        assertEquals(listOf("7", "5", "movie"), listOf("user_id", "video_id", "video_type").map { ApiServer.field(post, it) })
    }

    @Test
    fun theSavedPositionIsRestored() {
        // A url no route serves: restoring the position must not depend on the media loading.
        val url = server.server.url("/media/unserved.mp4").toString()
        // 4 000 ms saved against a 9 000 ms duration; opening must seek there.
        runBlocking { dao.savePosition(PlaybackItem(url, position = 4_000, duration = 9_000)) }
        open(url)
        assertEquals(4_000L, player().currentPosition)
    }

    @Test
    fun theSpeedMenuSetsTheSpeedOnThePlayer() {
        open(media("m.wav"))
        rule.onNodeWithText("Speed").performClick()
        rule.onNodeWithText("1.5x").performClick()

        assertEquals(1.5f, player().playbackParameters.speed)
        // The speed menu closes once a value is chosen, so its 1.5x option is gone.
        rule.onNodeWithText("1.5x").assertDoesNotExist()
    }

    @Test
    @Config(qualifiers = "h2000dp")
    fun anEpisodeFromItsDetailsIsRecordedOnceAndAnEpisodeChosenInThePlayerOnceMore() {
        // Two distinct served episodes, so the player's uri tells which one plays.
        val (ep1, ep2) = media("e1.wav") to media("e2.wav")
        server.route(
            "api/details.php",
            """{"status":"success","data":{"id":"9","series_name":"Show","series_access":"Free","episodes":[
              {"id":"91","episode_season_id":"1","season_name":"Season 1","video_title":"Pilot","video_url":"$ep1","episode_number":"1"},
              {"id":"92","episode_season_id":"1","season_name":"Season 1","video_title":"Second","video_url":"$ep2","episode_number":"2"}]}}"""
        )
        // Every watch history post is answered with success.
        server.route("api/watch_history.php", """{"status":"success"}""")
        val app = rule.activity.application
        // The deep link opens series 9 in MainActivity, so the way from details to player is the
        // app's own navigation.
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("https://stream-one.example/shows/details/9"), app, MainActivity::class.java)
        // True once any node shows exactly this text.
        fun shown(text: String) = rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()
        // use closes the scenario before the final assertion.
        ActivityScenario.launch<MainActivity>(link).use {
            settle { shown("Pilot") }
            rule.onNodeWithText("Pilot").performClick()
            // The player has replaced the details page (whose tabs hold another "Episodes").
            settle { shown("Speed") && !shown("Storyline") }
            rule.onNodeWithText("Episodes").performClick()
            settle { shown("2. Second") }
            rule.onNodeWithText("2. Second").performClick()
            // Waits for the post of the second episode, episode_id 92.
            settle { server.requestsTo("api/watch_history.php").any { ApiServer.field(it, "episode_id") == "92" } }
            // The player title joins series name and episode title with an en dash.
            rule.onNodeWithText("Show – Second").assertExists()
        }

        // One post per episode, in order: the one opened from details and the one chosen in the
        // player.
        assertEquals(listOf("91", "92"), server.requestsTo("api/watch_history.php").map { ApiServer.field(it, "episode_id") })
    }

    @Test
    fun leavingSavesThePositionAndCountsAWatchPastEightyPercent() {
        val url = media("m.wav")
        open(url)
        // The WAV plays to its end, so the final position equals the full length.
        settle { player().playbackState == Player.STATE_ENDED }
        // Read before leaving; the saved row must match it.
        val position = player().currentPosition
        shown = false
        // The count is raised after the row is written (the whole save ran to its end).
        settle { runBlocking { session.completedWatchCount.first() } == 1 }

        val row = runBlocking { dao.getPosition(url) }!!
        // Position and duration are both the end position, so the watched share is 100%, past the
        // 80% mark that counts the watch.
        assertEquals(listOf(position, position), listOf(row.position, row.duration))
        assertEquals("Kampala Nights", row.title)
    }

    @Test
    fun aPlaybackErrorOffersRetryAndReport() {
        // Counts Report clicks, which the screen routes to onSupport.
        var supportOpened = 0
        open(server.server.url("/media/unserved.mp4").toString(), onSupport = { supportOpened++ })
        settle { rule.onAllNodesWithText("Retry").fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithText("Report").performClick()
        assertEquals(1, supportOpened)

        // Media requests so far, so the settle below can detect the new one Retry makes.
        val tries = server.requestsTo("media/unserved.mp4").size
        rule.onNodeWithText("Retry").performClick()
        // Retry prepares again at once: the player is buffering before any new request is
        // answered.
        assertEquals(Player.STATE_BUFFERING, player().playbackState)
        settle { server.requestsTo("media/unserved.mp4").size > tries }
    }

    companion object {
        /** 8 kHz 8-bit mono PCM, every byte below 0x80 so that it travels as a plain string. */
        val WAV: String = buildString {
            val n = 0x13800
            // Appends the low byte first, little-endian: int(16, 4) appends 0x10, 0x00, 0x00,
            // 0x00.
            fun int(v: Int, bytes: Int) = repeat(bytes) { append(((v shr (8 * it)) and 0xFF).toChar()) }
            // After the RIFF size comes the format chunk: its length 16, PCM format 1 and one
            // channel.
            append("RIFF"); int(36 + n, 4); append("WAVEfmt "); int(16, 4); int(1, 2); int(1, 2)
            // Then sample rate, byte rate, block align 1 and 8 bits per sample, followed by the
            // data chunk header and its length n.
            int(8000, 4); int(8000, 4); int(1, 2); int(8, 2); append("data"); int(n, 4)
            repeat(n) { append(0x7F.toChar()) }
        }
    }
}
