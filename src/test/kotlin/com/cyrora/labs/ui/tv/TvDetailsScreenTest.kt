/*
 * Tests TvDetailsScreen on a landscape television configuration. Real DetailsViewModel and
 * HomeViewModel instances are built over the fake API, a SessionManager, and a DownloadRepository
 * on the app database. The details route is installed per test: movies are answered by the
 * requested id from the movies map, and series get one fixed two-season payload. Each onPlay call
 * is stored in played as [url, title, subtitle, image]. Tests press OK on focused buttons or click
 * cards, then check played, the subscription dialog, which watchlist and details requests the
 * server saw, and cast navigation.
 */
package com.cyrora.labs.ui.tv

import android.app.Application
import android.view.KeyEvent
import androidx.activity.ComponentActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performKeyInput
import androidx.compose.ui.test.pressKey
import androidx.compose.ui.test.requestFocus
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.cyrora.labs.data.local.SessionManager
import com.cyrora.labs.data.repository.DownloadRepository
import com.cyrora.labs.di.DatabaseModule
import com.cyrora.labs.testing.ApiServer
import com.cyrora.labs.ui.cast.CastDetailsViewModel
import com.cyrora.labs.ui.details.DetailsViewModel
import com.cyrora.labs.ui.home.HomeViewModel
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.StandardTestDispatcher
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

@OptIn(ExperimentalTestApi::class)
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w960dp-h540dp-land-television")
class TvDetailsScreenTest {
    @get:Rule(order = 0)
    val server = ApiServer()

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<ComponentActivity>(StandardTestDispatcher())

    private val app: Application = ApplicationProvider.getApplicationContext()
    private val session = SessionManager(app)
    /**
     * Built straight from DatabaseModule's providers rather than through Hilt.
     */
    private val dao = DatabaseModule.provideDownloadDao(DatabaseModule.provideAppDatabase(app))
    private val played = mutableListOf<List<String>>()

    @Before
    fun clearSession() = runBlocking { session.clearSession() }

    /**
     * extra is raw JSON placed before the closing brace, so a non-empty value must start with a
     * comma.
     */
    private fun movie(id: String, title: String, access: String, extra: String = "") = """{"id":"$id","video_title":"$title",
        "video_url":"https://media.example/$id.m3u8","video_image_thumb":"https://img.example/$id.jpg","video_access":"$access"$extra}"""

    /**
     * 101 is Paid and carries one cast member plus 102 as a related title; 102 is Free. The
     * subscription tests depend on 101 being locked.
     */
    private val movies = mapOf(
        "101" to movie("101", "The Long Rain", "Paid", """,
            "casts":[{"id":"501","ad_name":"Amara Nansubuga","ad_type":"actor"}],"related":[${movie("102", "Border Run", "Free")}]"""),
        "102" to movie("102", "Border Run", "Free"),
    )

    /**
     * Each episode is tied to its season by episode_season_id: 2101 to season 21, 2201 to season
     * 22.
     */
    private val series = """{"status":"success","data":{"id":"201","series_name":"Kampala Nights","series_access":"Free",
        "seasons":[{"id":"21","season_name":"Season 1"},{"id":"22","season_name":"Season 2"}],
        "episodes":[
          {"id":"2101","episode_season_id":"21","video_title":"Arrival","video_url":"https://media.example/2101.m3u8",
           "video_image_thumb":"https://img.example/2101.jpg","duration":"42:10","episode_number":"1"},
          {"id":"2201","episode_season_id":"22","video_title":"Return","video_url":"https://media.example/2201.m3u8",
           "video_image_thumb":"https://img.example/2201.jpg","duration":"38:05","episode_number":"1"}]}}"""

    private val viewModel by lazy { DetailsViewModel(server.api, DownloadRepository(app, dao), session) }
    private val homeViewModel by lazy { HomeViewModel(app, server.api, session) }

    @Composable
    private fun Details(type: String, id: String, onCastClick: (String) -> Unit = {}) = TvDetailsScreen(
        type, id, onBack = {}, onPlay = { url, title, subtitle, image -> played += listOf(url, title, subtitle, image) },
        onCastClick = onCastClick, viewModel = viewModel, homeViewModel = homeViewModel,
    )

    private fun show(type: String, id: String, waitFor: String) {
        // The route ignores the id for series. For movies, an id missing from the map gives
        // "data":null.
        server.route("api/details.php") { req ->
            val qid = req.requestUrl!!.queryParameter("id")
            if (type == "series") series else """{"status":"success","data":${movies[qid]}}"""
        }
        compose.setContent { Details(type, id) }
        compose.waitUntilAtLeastOneExists(hasText(waitFor), 5000)
    }

    /**
     * The expiry is stored in epoch seconds: 30 days puts it 2,592,000 s ahead, and -1 puts it
     * 86,400 s in the past.
     */
    private fun subscribed(days: Long) = runBlocking { session.saveExpDate(System.currentTimeMillis() / 1000 + days * 86400) }

    /** OK on a button (they take the D-pad key themselves). */
    private fun pressOk(text: String) {
        compose.onNode(hasText(text) and hasClickAction()).requestFocus().performKeyInput { pressKey(Key.DirectionCenter) }
    }

    /** A card's click (clickable, then focusable: in the test's touch mode OK reaches only the latter). */
    private fun click(text: String) {
        // Cards can appear after the first frame, so this waits for a clickable match before
        // tapping.
        compose.waitUntilAtLeastOneExists(hasText(text) and hasClickAction(), 5000)
        compose.onNode(hasText(text) and hasClickAction()).performClick()
    }

    @Test
    fun movieShowsTitleAndWatchAndALockedItemPlaysForAValidUser() {
        // With 30 days left, the Paid movie 101 is playable.
        subscribed(30)
        show("movie", "101", "The Long Rain")
        pressOk("Play Now")
        // For a movie, the subtitle passed to onPlay is "Streaming Now".
        assertEquals(listOf(listOf("https://media.example/101.m3u8", "The Long Rain", "Streaming Now", "https://img.example/101.jpg")), played)
    }

    @Test
    fun lockedItemForAnExpiredUserShowsTheSubscribeDialogAndDoesNotPlay() {
        // An expired user sees the play button relabelled, which is why show waits for that text.
        subscribed(-1)
        show("movie", "101", "Subscribe to Watch")
        pressOk("Subscribe to Watch")
        compose.waitUntilAtLeastOneExists(hasText("Subscription Required"), 5000)
        assertEquals(emptyList<Any>(), played)

        // The dialog keeps the input: a tap on a control behind it does nothing, the D-pad stays in
        // it, and Back closes it.
        compose.mainClock.advanceTimeBy(500) // the dialog takes the focus
        // The POST check at the end of this test shows this tap reached nothing.
        compose.onNode(hasText("Add to Watchlist") and hasClickAction()).performClick()
        // The key events go straight through the activity, each as a down then an up with idling
        // between, so focus moves settle; BACK comes last to close the dialog.
        listOf(KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_BACK).forEach {
            compose.activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, it))
            compose.activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, it))
            compose.waitForIdle()
        }
        compose.onNodeWithText("Subscription Required").assertDoesNotExist()
        assertEquals(emptyList<Any>(), server.requestsTo("api/watchlist.php").filter { it.method == "POST" })
    }

    @Test
    fun seasonChipSwitchesTheEpisodesAndAnEpisodePlays() {
        // Season 1 is selected at first, so only its episode "Arrival" is shown.
        show("series", "201", "Arrival")
        compose.onNodeWithText("42:10").assertExists()
        compose.onNodeWithText("Return").assertDoesNotExist()

        // Only focus moves to the Season 2 chip, with no click; gaining focus is enough to switch
        // the episode list.
        compose.onNode(hasText("Season 2") and hasClickAction()).requestFocus()
        compose.waitUntilAtLeastOneExists(hasText("Return"), 5000)
        compose.onNodeWithText("Arrival").assertDoesNotExist()
        // Comes from episode_number "1" of "Return".
        compose.onNodeWithText("Episode 1").assertExists()

        click("Return")
        // For an episode, the series name is passed as the subtitle.
        assertEquals(listOf(listOf("https://media.example/2201.m3u8", "Return", "Kampala Nights", "https://img.example/2201.jpg")), played)
    }

    @Test
    fun watchlistToggleFlipsAndFollowsARelatedMovieOpenedInPlace() {
        // GET returns an empty watchlist, so both titles start as not saved; any POST succeeds.
        server.route("api/watchlist.php") { req ->
            if (req.method == "GET") """{"status":"success","data":[]}""" else """{"status":"success"}"""
        }
        show("movie", "101", "The Long Rain")
        pressOk("Add to Watchlist")
        compose.waitUntilAtLeastOneExists(hasText("In Watchlist"), 5000)

        // The related card reloads details in place: a second details request, which must carry
        // type=movie as checked below.
        click("Border Run")
        compose.waitUntil(5000) { compose.waitForIdle(); server.requestsTo("api/details.php").size == 2 }
        compose.waitUntilAtLeastOneExists(hasText("Add to Watchlist"), 5000)
        compose.onNodeWithText("The Long Rain").assertDoesNotExist()
        pressOk("Add to Watchlist")
        compose.waitUntilAtLeastOneExists(hasText("In Watchlist"), 5000)

        val posts = server.requestsTo("api/watchlist.php").filter { it.method == "POST" }
        // One add per title, in the order pressed, read from each POST's post_id and action
        // fields.
        assertEquals(listOf("101" to "add", "102" to "add"), posts.map { ApiServer.field(it, "post_id") to ApiServer.field(it, "action") })
        assertEquals("movie", server.requestsTo("api/details.php")[1].requestUrl!!.queryParameter("type"))
    }

    @Test
    @Config(qualifiers = "w960dp-h1200dp-land-television") // the cast row on screen: a touch lands there
    fun castCardOpensCastDetailsAndACreditOpensThatTitle() {
        // Any id gets movie 101 here, since only the cast flow is under test.
        server.route("api/details.php", """{"status":"success","data":${movies["101"]}}""")
        server.route("api/cast_details.php") { req ->
            if (req.requestUrl!!.queryParameter("id") != "501") """{"status":"error","message":"Cast not found"}"""
            else """{"status":"success","data":{
                "details":{"id":"501","ad_name":"Amara Nansubuga","ad_type":"Actor","ad_bio":"Stage actor turned screen lead."},
                "movies":[{"id":"102","video_title":"Border Run"}],"series":[{"id":"201","series_name":"Kampala Nights"}]}}"""
        }
        // onCastClick sets castId, which recomposes the content from the details screen into the
        // cast screen.
        var castId by mutableStateOf<String?>(null)
        val opened = mutableListOf<Pair<String, String>>()
        val castViewModel = CastDetailsViewModel(server.api, session)
        compose.setContent {
            val shown = castId
            // The trailing lambda is onCastClick.
            if (shown == null) Details("movie", "101") { castId = it }
            else TvCastDetailsScreen(shown, {}, { type, id -> opened += type to id }, castViewModel)
        }
        compose.waitUntilAtLeastOneExists(hasText("Amara Nansubuga"), 5000)
        click("Amara Nansubuga")
        compose.waitUntilAtLeastOneExists(hasText("Stage actor turned screen lead."), 5000)
        click("Kampala Nights")
        click("Border Run")
        // The order follows the taps: the series credit first, then the movie.
        assertEquals(listOf("series" to "201", "movie" to "102"), opened)
    }
}
