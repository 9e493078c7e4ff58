/*
 * Launches TvActivity through ActivityScenario on a stored, signed-in session and checks the main
 * screen's rail tabs against routes on the fake API server. The Compose rule is empty, so it
 * attaches to whichever activity a test launches; start() must run before any node lookup, and
 * close() shuts the scenario after each test. list serves a fixed one-page response and catalogue
 * serves paged grids whose titles show the genre and page requested. Continue Watching entries are
 * seeded by writing playback positions straight into the database before launch. One test renders
 * TvHomeContent alone in a plain ComponentActivity to check its callbacks without the app's
 * navigation.
 */
package com.cyrora.labs.ui.tv

import android.app.Application
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.assertIsNotSelected
import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performKeyInput
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.pressKey
import androidx.compose.ui.test.requestFocus
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.cyrora.labs.TvActivity
import com.cyrora.labs.data.local.PlaybackItem
import com.cyrora.labs.data.local.SessionManager
import com.cyrora.labs.data.remote.models.TrendingItem
import com.cyrora.labs.di.DatabaseModule
import com.cyrora.labs.testing.ApiServer
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/** TvMainScreen inside the real TvActivity (Hilt graph, real view models), a stored session opening it. */
@OptIn(ExperimentalTestApi::class)
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w960dp-h540dp-land-television")
class TvMainScreenTest {
    /**
     * The lower order makes this the outer rule, so the server outlives the Compose rule.
     */
    @get:Rule(order = 0)
    val server = ApiServer()

    @get:Rule(order = 1)
    val compose = createEmptyComposeRule()

    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val session = SessionManager(app)
    /**
     * Nullable so close() only acts when start() launched the activity.
     */
    private var scenario: ActivityScenario<TvActivity>? = null

    @Before
    fun signedIn() = runBlocking {
        session.clearSession()
        // User id 7 is what the watchlist test expects as user_id.
        session.saveUserSession(7, "Grace", "grace@cyrora.test", null, null, null, 4102444800L)
        // The log-out test expects this id as device_id in the logout request.
        session.setDeviceId("tv-abc")
    }

    @After
    fun close() { scenario?.close() }

    /** Starts the TV app on its main screen and, with [tab], picks that rail entry with OK. */
    private fun start(tab: String? = null) {
        scenario = ActivityScenario.launch(TvActivity::class.java)
        // The "Log Out" rail entry showing marks the main screen as ready.
        waitFor("Log Out")
        if (tab != null) pressOk(tab)
    }

    /** Focuses the clickable node showing [text] (once it is there) and presses OK on the D-pad. */
    private fun pressOk(text: String) {
        compose.waitUntilAtLeastOneExists(hasText(text) and hasClickAction(), 10_000)
        compose.onNode(hasText(text) and hasClickAction()).requestFocus().performKeyInput { pressKey(Key.DirectionCenter) }
    }

    private fun waitFor(text: String) = compose.waitUntilAtLeastOneExists(hasText(text), 10_000)

    /**
     * Every request to the path gets the same array, whatever page or filter it asks for.
     */
    private fun list(path: String, json: String) = server.route("api/$path", """{"status":"success","data":[$json]}""")

    /** Serves api/[path]: 30 items a page for pages 1 and 2, titled by the genre sent and the place ("genre_id=7 p1-1"). */
    private fun catalogue(path: String) = server.route("api/$path") { req ->
        val page = req.requestUrl!!.queryParameter("page")!!.toInt()
        val genre = req.requestUrl!!.queryParameter("genre_id")?.let { "genre_id=$it " } ?: ""
        // Ids are page*100 + n, so page 1 gives 101 to 130 and page 2 gives 201 to 230. Pages
        // above 2 come back empty, and title and name carry the same text.
        val items = if (page > 2) emptyList() else (1..30).map { """{"id":"${page * 100 + it}","title":"${genre}p$page-$it","name":"${genre}p$page-$it"}""" }
        """{"status":"success","data":[${items.joinToString(",")}]}"""
    }

    @Test
    fun theMenuSwitchesTabs() {
        // Only trending items are served, so "Trend One" appears on Home alone.
        server.route("api/home.php", """{"status":"success","data":{"trending_items":[{"item_id":"201","item_type":"series","title":"Trend One"}]}}""")
        list("movies.php", """{"id":"101","video_title":"The Long Rain"}""")
        start()
        waitFor("Trend One")
        pressOk("Movies")
        waitFor("The Long Rain")
        compose.onNodeWithText("Trend One").assertDoesNotExist()
        pressOk("Home")
        waitFor("Trend One")
        compose.onNodeWithText("The Long Rain").assertDoesNotExist()
    }

    @Test
    @Config(qualifiers = "w960dp-h4000dp-television")
    fun homeShowsTheFeedsRowsAndTheServersSectionsInIdOrder() {
        // The database is opened and closed before launch, so the app reads the position on its
        // own.
        val db = DatabaseModule.provideAppDatabase(app)
        // 60,000 ms into a 120,000 ms item, so it counts as half watched.
        runBlocking { db.playbackDao().savePosition(PlaybackItem("http://x/hw.mp4", 60_000, 120_000, "Half Watched", null, "movie", "104")) }
        db.close()
        // The server's sections arrive as ids "x", "2", "1"; the expected layout below puts "1",
        // then "2", then "x".
        server.route("api/home.php", """{"status":"success","data":{
            "sliders":[{"id":"1","slider_title":"Banner Run","slider_type":"movie","slider_post_id":"102"}],
            "trending_items":[{"item_id":"201","item_type":"series","title":"Trend One"}],
            "channels":[{"id":"301","channel_name":"Cyrora News"}],
            "recent_movies":[{"id":"101","video_title":"The Long Rain"}],
            "recent_series":[{"id":"202","series_name":"Kampala Nights"}],
            "sports":[{"id":"401","video_title":"Derby Day"}],
            "dynamic_sections":[
                {"id":"x","section_name":"Last Shelf","post_type":"movie","items":[{"id":"105","title":"Odd One"}]},
                {"id":"2","section_name":"Second Shelf","post_type":"movie","items":[{"id":"103","title":"Night Signal"}]},
                {"id":"1","section_name":"","post_type":"live","items":[{"id":"302","title":"Laugh TV"}]}]}}""")
        start()
        waitFor("Derby Day")
        waitFor("Half Watched") // the Continue Watching row comes from the database, apart from the feed
        listOf("Banner Run", "Half Watched", "Trend One", "Cyrora News", "The Long Rain", "Kampala Nights", "Laugh TV", "Night Signal", "Odd One")
            .forEach { compose.onNodeWithText(it).assertExists() }
        // Gives the top edge of the i-th node with that text; index 1 picks the second "Live TV
        // Channels" header.
        val top = { text: String, i: Int -> compose.onAllNodes(hasText(text)).fetchSemanticsNodes()[i].boundsInRoot.top }
        // The live section (id 1, no name) is the first of the server's sections, under the default title.
        val tops = listOf("Continue Watching" to 0, "Trending Now" to 0, "Live TV Channels" to 0, "Latest Movies" to 0,
            "Latest Web Series" to 0, "Sports & Highlights" to 0, "Live TV Channels" to 1, "Second Shelf" to 0, "Last Shelf" to 0)
            .map { (text, i) -> top(text, i) }
        // Equal to its sorted copy only when each header sits at or below the one before, so the
        // headers run top to bottom in the listed order.
        assertEquals(tops.sorted(), tops)
    }

    @Test
    fun homeCardsCallBackWithTypeAndIdAndContinueWatchingPlaysItsEntry() {
        val calls = mutableListOf<List<String>>()
        val watched = PlaybackItem("http://x/hw.mp4", 60_000, 120_000, "Half Watched", "http://x/hw.png", "movie", "104")
        // A plain ComponentActivity isolates TvHomeContent from the Hilt graph and navigation; the
        // empty rule finds it all the same.
        ActivityScenario.launch(ComponentActivity::class.java).onActivity {
            it.setContent {
                // The second list is Continue Watching and the third is Trending. itemType "Shows"
                // must come back as "series" in the callback.
                TvHomeContent(emptyList(), listOf(watched), listOf(TrendingItem(itemId = "201", itemType = "Shows", title = "Trend One")),
                    emptyList(), emptyList(), emptyList(), emptyList(), emptyList(),
                    { type, id -> calls += listOf(type, id) }, { a, b, c, d, e, f -> calls += listOf(a, b, c, d, e, f) })
            }
        }
        pressOk("Trend One")
        pressOk("Half Watched")
        // The six-argument callback gets the url, the title, an empty third value, the type, the
        // id, then the image.
        assertEquals(listOf(listOf("series", "201"), listOf("http://x/hw.mp4", "Half Watched", "", "movie", "104", "http://x/hw.png")), calls)
    }

    /** OK on a Continue Watching card opens the player through the app's navigation, on that entry's media. */
    @Test
    fun continueWatchingOpensThePlayerOnItsEntry() {
        val db = DatabaseModule.provideAppDatabase(app)
        // The query string stays part of the media key. The resume prompt below appears only if
        // the player is handed this exact URL.
        runBlocking { db.playbackDao().savePosition(PlaybackItem("http://x/hw.mp4?a=1&b=2", 60_000, 120_000, "Half Watched", null, "movie", "104")) }
        db.close()
        server.route("api/home.php", """{"status":"success","data":{"trending_items":[{"item_id":"201","item_type":"series","title":"Trend One"}]}}""")
        start()
        pressOk("Half Watched")
        // The player looks the position up under the media key it was handed: the entry's own.
        waitFor("You previously stopped watching at 01:00. Would you like to resume?")
    }

    @Test
    fun aHomeCardOpensTheDetailsOfItsTitle() {
        server.route("api/home.php", """{"status":"success","data":{"recent_movies":[{"id":"101","video_title":"The Long Rain"}]}}""")
        server.route("api/details.php", """{"status":"success","data":{"id":"101","video_title":"The Long Rain","video_description":"Rain over the lake."}}""")
        start()
        pressOk("The Long Rain")
        waitFor("Rain over the lake.")
        // single() also requires exactly one details request.
        val sent = server.requestsTo("api/details.php").single().requestUrl!!
        assertEquals("movie" to "101", sent.queryParameter("type") to sent.queryParameter("id"))
    }

    /** A genre chip reloads page 1 with its id; the end of the grid asks for page 2 with it. */
    private fun assertChipReloadsAndGridEndPages(tab: String, path: String) {
        catalogue(path)
        list("genres.php", """{"id":"7","genre_name":"Drama","genre_slug":"drama"}""")
        list("languages.php", """{"id":"3","language_name":"Luganda","language_slug":"lg"}""")
        start(tab)
        // Page 1 without a genre gives the bare title "p1-1"; text matching is exact, so the
        // genre-prefixed titles do not match it.
        waitFor("p1-1")
        pressOk("Drama")
        waitFor("genre_id=7 p1-1")
        compose.onNodeWithText("p1-1").assertDoesNotExist()
        compose.onNodeWithText("Drama").assertIsSelected()
        compose.onNodeWithText("All Genres").assertIsNotSelected()
        // Pairs each request's genre_id with its page, in the order received.
        val sent = { server.requestsTo("api/$path").map { it.requestUrl!!.queryParameter("genre_id") to it.requestUrl!!.queryParameter("page") } }
        assertEquals(listOf(null to "1", "7" to "1"), sent())
        // The vertical grid; index 29 is the last of the 30 cards on page 1.
        compose.onNode(hasScrollToIndexAction() and SemanticsMatcher.keyIsDefined(SemanticsProperties.VerticalScrollAxisRange))
            .performScrollToIndex(29)
        waitFor("genre_id=7 p2-1")
        // Each of the last three cards starts a load; one that runs after a fast page 2 may ask for page 3.
        assertEquals(listOf(null to "1", "7" to "1", "7" to "2"), sent().take(3))
    }

    @Test
    fun moviesGenreChipReloadsAndTheGridsEndLoadsPage2() = assertChipReloadsAndGridEndPages("Movies", "movies.php")

    @Test
    fun seriesGenreChipReloadsAndTheGridsEndLoadsPage2() = assertChipReloadsAndGridEndPages("Series", "series.php")


    @Test
    fun aLiveTvCategoryFiltersTheChannels() {
        list("categories.php", """{"id":"9","category_name":"News"}""")
        // A full first page, so the grid's end (and a load in flight that would drop the reset) is off screen.
        server.route("api/channels.php") { req ->
            val cat = req.requestUrl!!.queryParameter("cat_id") ?: "any"
            val items = (1..30).map { """{"id":"${300 + it}","channel_name":"$cat channel $it"}""" }
            """{"status":"success","data":[${if (req.requestUrl!!.queryParameter("page") == "1") items.joinToString(",") else ""}]}"""
        }
        start("Live TV")
        // Without a category, cat_id is absent and titles start with "any".
        waitFor("any channel 1")
        pressOk("News")
        waitFor("9 channel 1")
        compose.onNodeWithText("any channel 1").assertDoesNotExist()
    }

    @Test
    fun keyboardKeysTypeAQueryThatShowsResultsAndAGenreTagSearchesItsName() {
        server.route("api/search.php") { req ->
            val q = req.requestUrl!!.queryParameter("q")
            """{"status":"success","data":{"movies":[{"id":"101","video_title":"Movie for $q"}],"series":[{"id":"201","series_name":"Series for $q"}]}}"""
        }
        start("Search")
        // The on-screen keys type the lowercase query "ka", which the route echoes into the
        // titles.
        pressOk("K")
        pressOk("A")
        waitFor("Movie for ka")
        waitFor("Series for ka")
        // A genre tag searches with its name as q.
        pressOk("Comedy")
        waitFor("Movie for Comedy")
    }

    @Test
    fun watchlistListsTheUsersItems() {
        list("watchlist.php", """{"id":"1","post_id":"101","post_type":"Movies","title":"Saved Movie"},{"id":"2","post_id":"201","post_type":"Shows","title":"Saved Show"}""")
        start("Watchlist")
        waitFor("Saved Movie")
        waitFor("Saved Show")
        // single() also requires exactly one watchlist request; user_id comes from the stored
        // session.
        assertEquals("7", server.requestsTo("api/watchlist.php").single().requestUrl!!.queryParameter("user_id"))
    }

    @Test
    fun logOutEndsTheSessionOnTheServerAndHereAndReturnsToSignIn() {
        server.route("api/profile.php?action=logout_session", """{"status":"success"}""")
        start("Log Out")
        // The sign-in screen returning shows the app left the main screen.
        waitFor("Sign In with Remote")
        assertTrue(runBlocking { !session.isLoggedIn.first() })
        // Exactly one profile request may carry action logout_session, and it must send the device
        // id stored in signedIn.
        val logout = server.requestsTo("api/profile.php").single { ApiServer.field(it, "action") == "logout_session" }
        assertEquals("tv-abc", ApiServer.field(logout, "device_id"))
    }
}
