/*
 * Drives the TV player screen under Robolectric in a television configuration, serving silent WAV
 * clips from a local API server and checking playback, the resume prompt, remote keys, the
 * episodes drawer and position saving. Each test signs in a fixed user and builds a
 * PlayerViewModel over the real playback DAO. It then opens the screen through open, which waits
 * for a media item and attaches a listener that records every seek in seeks. Keys go through the
 * activity's dispatchKeyEvent, and settle pumps the Compose clock, pending snapshot writes and the
 * main looper until a condition holds. Setting shown to false drops the screen from composition,
 * which is how tests leave it.
 */
package com.cyrora.labs.ui.tv

import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.requestFocus
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.core.view.children
import androidx.media3.common.Player
import androidx.media3.ui.PlayerView
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.cyrora.labs.data.local.PlaybackItem
import com.cyrora.labs.data.local.SessionManager
import com.cyrora.labs.di.DatabaseModule
import com.cyrora.labs.testing.ApiServer
import com.cyrora.labs.ui.player.PlayerViewModel
import com.cyrora.labs.ui.player.VideoPlayerScreenTest.Companion.WAV
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.StandardTestDispatcher
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

@OptIn(ExperimentalTestApi::class)
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w960dp-h540dp-land-television")
class TvPlayerScreenTest {
    /**
     * Order 0 makes the server the outer rule, so it starts before the activity exists and stops
     * after it is gone.
     */
    @get:Rule(order = 0)
    val server = ApiServer()

    // Effects run on the main thread, where ExoPlayer must be called (as in VideoPlayerScreenTest).
    @get:Rule(order = 1)
    val rule = createAndroidComposeRule<ComponentActivity>(StandardTestDispatcher())

    /**
     * Lazy because the activity only exists once the compose rule has started; the same DAO goes
     * to each view model, so tests seed and read the positions the screen uses.
     */
    private val dao by lazy { DatabaseModule.providePlaybackDao(DatabaseModule.provideAppDatabase(rule.activity.application)) }
    private val session by lazy { SessionManager(rule.activity.application) }
    /**
     * Compose state read inside setContent: turning it false removes TvPlayerScreen from the
     * composition.
     */
    private var shown by mutableStateOf(true)
    /**
     * Counts onBack calls, telling a Back that only hides an overlay apart from one that leaves.
     */
    private var backs = 0
    /**
     * Target positions in ms of player seeks, filled by the listener open attaches; seeks before
     * that point are not recorded.
     */
    private val seeks = mutableListOf<Long>()

    @Before
    fun signIn() = runBlocking {
        // Starts from an empty session before saving user 7.
        session.clearSession()
        session.saveUserSession(7, "Sam", "sam@mail.example")
    }

    /** A served 10 s silent WAV; Robolectric's audio track plays it through at once. */
    private fun media(name: String): String {
        server.route("media/$name", WAV)
        return server.server.url("/media/$name").toString()
    }

    /** Opens the player with the title and subtitle URL-encoded, as the player route hands them over. */
    private fun open(url: String, type: String = "movie", id: String = "5"): PlayerViewModel {
        // Waiting for currentMediaItem means the screen has handed its URL to the player before
        // the seek listener is attached.
        val viewModel = PlayerViewModel(dao, server.api, session)
        rule.setContent {
            if (shown) TvPlayerScreen(url, "Kampala+Nights", "Streaming+Now", type, id, onBack = { backs++ }, viewModel = viewModel)
        }
        settle { player().currentMediaItem != null }
        player().addListener(object : Player.Listener {
            override fun onPositionDiscontinuity(old: Player.PositionInfo, new: Player.PositionInfo, reason: Int) {
                if (reason == Player.DISCONTINUITY_REASON_SEEK) seeks += new.positionMs
            }
        })
        return viewModel
    }

    private fun player(): Player {
        // Depth-first search from the decor view for the first PlayerView; the double-bang throws
        // if none is found or it has no player.
        fun find(v: View): PlayerView? = v as? PlayerView ?: (v as? ViewGroup)?.children?.firstNotNullOfOrNull { find(it) }
        return find(rule.activity.window.decorView)!!.player!!
    }

    /**
     * With no current item this is the string "null", which never equals a served URL.
     */
    private fun uri() = player().currentMediaItem?.localConfiguration?.uri.toString()

    /**
     * Runs effects, the main looper and the player's threads until [done] holds. State written
     * outside a composition is handed to the recomposer here, as the app's snapshot manager would;
     * that manager starts once per JVM and may not outlive an earlier test's looper.
     */
    private fun settle(done: () -> Boolean) {
        // The condition is checked first, so one that already holds returns without pumping;
        // otherwise up to 300 rounds of 100 ms virtual time plus a 30 ms real sleep let the
        // player's own threads report back before failing.
        repeat(300) {
            if (done()) return
            Snapshot.sendApplyNotifications()
            rule.mainClock.advanceTimeBy(100)
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            Thread.sleep(30)
        }
        throw AssertionError("condition not reached")
    }

    /**
     * Fetches nodes instead of asserting, so it can be polled inside settle and combined with
     * other checks.
     */
    private fun shown(text: String) = rule.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty()

    private fun focused(description: String) = rule.onAllNodes(hasContentDescription(description) and
        SemanticsMatcher.expectValue(SemanticsProperties.Focused, true)).fetchSemanticsNodes().isNotEmpty()

    /** A remote key, down and up, through the activity as the system delivers it. */
    private fun press(code: Int) {
        rule.activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, code))
        rule.activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, code))
        // Lets the composition react to the key before the caller asserts.
        rule.waitForIdle()
    }

    private fun pressOk(text: String) {
        // Focus is moved first so the centre key activates the node as a remote would, not as a
        // touch click.
        rule.onNode(hasText(text)).requestFocus()
        press(KeyEvent.KEYCODE_DPAD_CENTER)
    }

    @Test
    fun opensTheUrlAndShowsTheTitle() {
        val url = media("m.wav")
        open(url)

        assertEquals(url, uri())
        // The route-encoded title and subtitle must appear with plus signs turned into spaces.
        assertTrue(shown("Kampala Nights") && shown("Streaming Now"))
    }

    @Test
    fun aStoredPositionOffersResumeAndStartOverSeeksToZero() {
        val url = media("m.wav")
        // 120 000 ms stored, which the prompt must show as 02:00.
        runBlocking { dao.savePosition(PlaybackItem(url, position = 120_000, duration = 600_000)) }
        open(url)
        settle { shown("You previously stopped watching at 02:00. Would you like to resume?") }

        pressOk("❌ No, start over")
        // Start over must cause exactly one seek, to 0, and close the prompt.
        assertEquals(listOf(0L), seeks)
        assertTrue(!shown("Resume Video"))
    }

    @Test
    fun leavingWhileTheResumePromptIsUpKeepsTheStoredPoint() {
        val url = media("m.wav")
        runBlocking { dao.savePosition(PlaybackItem(url, position = 120_000, duration = 600_000)) }
        open(url)
        // Playback must have moved off the stored point while the prompt is up, so the check below
        // shows leaving kept 120 000 ms rather than the live position.
        settle { shown("Resume Video") && player().currentPosition > 0 }
        rule.activity.onBackPressedDispatcher.onBackPressed()
        assertEquals(1, backs)
        shown = false
        var ticks = 0
        // Exactly 20 more rounds after removal give any save on leaving time to run.
        settle { ++ticks == 20 }
        assertEquals(120_000L, runBlocking { dao.getPosition(url) }!!.position)
    }

    @Test
    fun okTogglesPlayPauseAndRightSeeksOnceTheControlsAreHidden() {
        open(media("m.wav"))
        // The 10 s clip plays through at once; focus on Play/Pause means the controls are up.
        settle { player().playbackState == Player.STATE_ENDED && focused("Play/Pause") }
        player().pause()
        // Centre on the focused Play/Pause must undo the manual pause.
        press(KeyEvent.KEYCODE_DPAD_CENTER)
        assertTrue(player().playWhenReady)

        // With the controls up, Right moves the focus; Back hides them and stays.
        press(KeyEvent.KEYCODE_DPAD_RIGHT)
        assertTrue(focused("Forward") && seeks.isEmpty())
        press(KeyEvent.KEYCODE_BACK)
        assertTrue(!shown("Kampala Nights") && backs == 0)

        player().pause()
        player().seekTo(0)
        // Waits until the seek to 0 is recorded, so it is seeks[0] and the Right press below gives
        // seeks[1].
        settle { seeks.isNotEmpty() }
        rule.mainClock.advanceTimeBy(600)
        press(KeyEvent.KEYCODE_DPAD_RIGHT)
        // 10 s ahead, which the 10 s clip's end clamps.
        assertTrue(seeks.size == 2 && seeks[1] > 9_000)
        press(KeyEvent.KEYCODE_BACK)
        press(KeyEvent.KEYCODE_BACK)
        // Two Backs with the controls hidden must leave exactly once.
        assertEquals(1, backs)
    }

    @Test
    fun theDrawerListsTheEpisodesAndChoosingOneSwitchesTheItem() {
        // Two distinct URLs so an episode switch shows in the player's current URI.
        val (ep1, ep2) = media("e1.wav") to media("e2.wav")
        server.route(
            "api/details.php",
            """{"status":"success","data":{"id":"9","series_name":"Show","episodes":[
              {"id":"91","video_title":"Pilot","video_url":"$ep1"},
              {"id":"92","video_title":"Second","video_url":"$ep2"}]}}"""
        )
        val viewModel = open(ep1, type = "series", id = "9")
        // A series type and id make the view model load these details; the drawer is used only
        // once they arrive.
        settle { viewModel.seriesDetails != null }
        pressOk("Episodes")
        assertTrue(shown("Select Episode") && shown("Pilot"))
        press(KeyEvent.KEYCODE_BACK)
        // Back closes the drawer without leaving the screen.
        assertTrue(!shown("Select Episode") && backs == 0)

        pressOk("Episodes")
        pressOk("Second")
        // Waits until the player holds the second clip before checking that the drawer has closed.
        settle { uri() == ep2 }
        assertTrue(!shown("Select Episode") && shown("Second"))
    }

    @Test
    fun leavingSavesThePosition() {
        val url = media("m.wav")
        open(url)
        // Reaching the end proves the clip loaded before the pause and the seek to 3 000 ms.
        settle { player().playbackState == Player.STATE_ENDED }
        // Below the 5 s floor of the periodic save: only the save on leaving stores it.
        player().pause()
        player().seekTo(3_000)
        shown = false
        // Removing the screen must store 3 000 ms; polling the DAO inside settle gives the save
        // time to finish.
        settle { runBlocking { dao.getPosition(url) }?.position == 3_000L }

        val row = runBlocking { dao.getPosition(url) }!!
        // The stored row also carries the decoded title and the type and id passed to open.
        assertEquals(listOf("Kampala Nights", "movie", "5"), listOf(row.title, row.type, row.id))
    }
}
