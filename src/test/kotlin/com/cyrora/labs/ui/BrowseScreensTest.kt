/*
 * Drives the four phone browse screens, each with its real view model and a HomeRepository over
 * the local API server. catalogue serves a paged endpoint whose item titles spell out the filter
 * parameters each request carried and the item's page and position, so an assertion can tell which
 * request produced what is shown. list serves a fixed one-page list for the chip sources. Before
 * each test the session is cleared and given an expiry in the past, so Paid items render as
 * locked, and every card click the screens report is appended to clicks.
 */
package com.cyrora.labs.ui

import android.app.Application
import androidx.activity.ComponentActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToIndex
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.cyrora.labs.data.local.SessionManager
import com.cyrora.labs.data.repository.HomeRepository
import com.cyrora.labs.testing.ApiServer
import com.cyrora.labs.ui.livetv.LiveTvScreen
import com.cyrora.labs.ui.livetv.LiveTvViewModel
import com.cyrora.labs.ui.movies.MoviesScreen
import com.cyrora.labs.ui.movies.MoviesViewModel
import com.cyrora.labs.ui.series.SeriesScreen
import com.cyrora.labs.ui.series.SeriesViewModel
import com.cyrora.labs.ui.sports.SportsScreen
import com.cyrora.labs.ui.sports.SportsViewModel
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

/** The phone browse screens (movies, series, live TV, sports), each with its real view model. */
@OptIn(ExperimentalTestApi::class)
@RunWith(AndroidJUnit4::class)
class BrowseScreensTest {
    /**
     * Order 0 makes the server the outer rule, so it is up before the compose rule starts the
     * activity and is still up while it tears down.
     */
    @get:Rule(order = 0)
    val server = ApiServer()

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<ComponentActivity>()

    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * Built on first use inside a test, when the server rule is already running, rather than when
     * the class is constructed.
     */
    private val repo by lazy { HomeRepository(server.api) }
    private val clicks = mutableListOf<Pair<String, String>>()
    /**
     * The screens pass a content type and an id, so a click on page 1 item 2 of movies records
     * ("movie", "102").
     */
    private val click: (String, String) -> Unit = { type, id -> clicks += type to id }

    @Before
    fun expiredUser() = runBlocking {
        SessionManager(app).clearSession()
        // Expiry is in epoch seconds, set 86400 s (one day) before now, so the user counts as
        // expired, not as never subscribed.
        SessionManager(app).saveExpDate(System.currentTimeMillis() / 1000 - 86400)
    }

    /**
     * Serves api/[path]: 12 items a page for pages 1 and 2, then an empty page. A title names the
     * filters sent and the place, e.g. "cat_id=9 p1-3"; item n is Paid when [paid] says so. A page
     * without filters waits for [unfiltered] to open.
     */
    private fun catalogue(path: String, unfiltered: CountDownLatch? = null, paid: (Int) -> Boolean = { false }) = server.route("api/$path") { req ->
        val url = req.requestUrl!!
        // The page parameter is required; without it the `!!` throws inside the handler.
        val page = url.queryParameter("page")!!.toInt()
        // Filters are always listed in this fixed order, whatever order the query uses:
        // cat_id=9&access=Paid gives the prefix "cat_id=9 access=Paid ".
        val sent = listOf("genre_id", "lang_id", "cat_id", "access").mapNotNull { k -> url.queryParameter(k)?.let { "$k=$it " } }
        // Only requests with no filter are held, for up to 5 s, and the timeout result is ignored.
        // A filtered request answers at once, so it can finish before an earlier unfiltered one.
        if (sent.isEmpty()) unfiltered?.await(5, TimeUnit.SECONDS)
        // Pages above 2 are empty, which tells the view model the list has ended. An id is
        // page*100+n, so page 2 item 3 has id "203" and title "p2-3".
        val items = if (page > 2) emptyList() else (1..12).map { n ->
            val t = sent.joinToString("") + "p$page-$n"
            """{"id":"${page * 100 + n}","title":"$t","name":"$t","access":"${if (paid(n)) "Paid" else "Free"}"}"""
        }
        """{"status":"success","data":[${items.joinToString(",")}]}"""
    }

    /**
     * Wraps the given item JSON in the success envelope the other routes use; every page request
     * gets the same list.
     */
    private fun list(path: String, json: String) = server.route("api/$path", """{"status":"success","data":[$json]}""")

    /**
     * Page numbers are kept in request order, so a repeated or reordered page request makes a list
     * comparison fail.
     */
    private fun pages(path: String) = server.requestsTo("api/$path").map { it.requestUrl!!.queryParameter("page")!!.toInt() }

    /**
     * waitForIdle runs on every poll so recomposition and main-looper work can move on between
     * checks; it fails after 5 s.
     */
    private fun waitFor(condition: () -> Boolean) = compose.waitUntil(5000) { compose.waitForIdle(); condition() }

    /**
     * Page 1 shows; scrolling to the grid's end asks for page 2 ([shown] items then), then page 3,
     * whose emptiness ends it.
     */
    private fun assertPagesAtGridEnd(path: String, shown: () -> Int) {
        compose.waitUntilAtLeastOneExists(hasText("p1-1"), 5000)
        assertEquals(listOf(1), pages(path))
        // The vertical scroll range is matched as well, so only the vertically scrolling grid is
        // chosen.
        val grid = compose.onNode(hasScrollToIndexAction() and SemanticsMatcher.keyIsDefined(SemanticsProperties.VerticalScrollAxisRange))
        // Index 11 is the last of page 1's 12 items; reaching it must trigger the request for page
        // 2.
        grid.performScrollToIndex(11)
        // 24 is page 1's 12 items plus page 2's 12.
        waitFor { shown() == 24 }
        grid.performScrollToIndex(23)
        // Reaching index 23, the last item of page 2, asks for page 3, which comes back empty.
        waitFor { pages(path) == listOf(1, 2, 3) }
        // Scrolling away and back to the end must send no more requests: after an empty page the
        // list is complete, and pages already loaded are not fetched again.
        grid.performScrollToIndex(0)
        grid.performScrollToIndex(23)
        compose.waitForIdle()
        assertEquals(listOf(1, 2, 3), pages(path))
    }

    private fun show(content: @Composable () -> Unit) = compose.setContent(content)

    /**
     * A paid title seen by an expired user carries the "Locked" content description.
     */
    private fun locked(title: String) = hasText(title) and hasContentDescription("Locked")

    /**
     * Uses the view models alone, with no screen. For each one, the first unfiltered page is held
     * at the server while a filter is chosen. The filtered page lands first, then the held page is
     * released; the titles must still be the filter's own.
     */
    @Test
    fun aFilterChosenWhileThePageLoadsReplacesThatPageWithTheFiltersOwn() {
        fun check(path: String, choose: () -> Unit, titles: () -> List<String?>, filter: String) {
            val held = CountDownLatch(1)
            catalogue(path, unfiltered = held)
            // Waits until the first request has actually reached the server, so the filter is
            // chosen while that request is still pending.
            waitFor { server.requestsTo("api/$path").isNotEmpty() }
            choose()
            // Only the filtered request can answer here, because the unfiltered one is still held.
            waitFor { titles().size == 12 }
            held.countDown()
            // For genre 7 the titles are "genre_id=7 p1-1" through "genre_id=7 p1-12".
            assertEquals((1..12).map { "$filter p1-$it" }, titles())
        }
        val movies = MoviesViewModel(repo, SessionManager(app))
        check("movies.php", { movies.onGenreSelected("7") }, { movies.uiState.movies.map { it.title } }, "genre_id=7")
        val series = SeriesViewModel(repo, SessionManager(app))
        check("series.php", { series.onLanguageSelected("3") }, { series.uiState.series.map { it.name } }, "lang_id=3")
        val channels = LiveTvViewModel(repo, SessionManager(app))
        check("channels.php", { channels.onCategorySelected("5") }, { channels.uiState.channels.map { it.name } }, "cat_id=5")
        val sports = SportsViewModel(repo, SessionManager(app))
        check("sports.php", { sports.onCategorySelected("9") }, { sports.uiState.sports.map { it.title } }, "cat_id=9")
    }

    @Test
    fun moviesGridPagesAtItsEnd() {
        catalogue("movies.php")
        val vm = MoviesViewModel(repo, SessionManager(app))
        show { MoviesScreen(click, {}, {}, {}, vm) }
        assertPagesAtGridEnd("movies.php") { vm.uiState.movies.size }
    }

    @Test
    fun movieGenreAndLanguageChipsReloadTheGridWithTheirIds() {
        catalogue("movies.php")
        list("genres.php", """{"id":"7","genre_name":"Drama","genre_slug":"drama"}""")
        list("languages.php", """{"id":"3","language_name":"Luganda","language_slug":"lg"}""")
        val vm = MoviesViewModel(repo, SessionManager(app))
        show { MoviesScreen(click, {}, {}, {}, vm) }
        // The chip rows and the grid load on their own requests, so the test waits for both before
        // clicking.
        compose.waitUntilAtLeastOneExists(hasText("Luganda"), 5000)
        compose.waitUntilAtLeastOneExists(hasText("p1-1"), 5000)
        compose.onNodeWithText("Drama").performClick()
        compose.waitUntilAtLeastOneExists(hasText("genre_id=7 p1-1"), 5000)
        // The unfiltered titles are replaced, not merged with the filtered ones.
        compose.onNodeWithText("p1-1").assertDoesNotExist()
        compose.onNodeWithText("Luganda").performClick()
        // Choosing a language keeps the chosen genre, so both filters are sent together.
        compose.waitUntilAtLeastOneExists(hasText("genre_id=7 lang_id=3 p1-1"), 5000)
        // "All Genres" drops only the genre filter; the language stays.
        compose.onNodeWithText("All Genres").performClick()
        compose.waitUntilAtLeastOneExists(hasText("lang_id=3 p1-1"), 5000)
    }

    @Test
    fun paidMovieLockedUntilSubscribedAndItsCardStillOpensDetails() {
        // Only position 2 on each page is Paid, so p1-2 is locked and p1-1 is not.
        catalogue("movies.php") { it == 2 }
        // The view model is held in Compose state, so assigning a new one below recomposes the
        // screen with it.
        var viewModel by mutableStateOf(MoviesViewModel(repo, SessionManager(app)))
        show { MoviesScreen(click, {}, {}, {}, viewModel) }
        compose.waitUntilAtLeastOneExists(locked("p1-2"), 5000)
        compose.onNode(locked("p1-1")).assertDoesNotExist()
        compose.onNodeWithText("p1-2").performClick()
        // A locked card still reports its click; its id 102 is page 1 item 2.
        assertEquals(listOf("movie" to "102"), clicks)

        // Expiry is moved a day into the future and a fresh view model is swapped in; the same
        // card must then appear without the lock.
        runBlocking { SessionManager(app).saveExpDate(System.currentTimeMillis() / 1000 + 86400) }
        viewModel = MoviesViewModel(repo, SessionManager(app))
        compose.waitUntilAtLeastOneExists(hasText("p1-2") and !hasContentDescription("Locked"), 5000)
    }

    @Test
    fun seriesGridPagesAtItsEnd() {
        catalogue("series.php")
        val vm = SeriesViewModel(repo, SessionManager(app))
        show { SeriesScreen(click, {}, {}, {}, vm) }
        assertPagesAtGridEnd("series.php") { vm.uiState.series.size }
    }

    @Test
    fun seriesGenreChipReloadsPaidIsLockedAndCardOpensSeries() {
        catalogue("series.php") { it == 2 }
        list("genres.php", """{"id":"7","genre_name":"Drama","genre_slug":"drama"}""")
        val vm = SeriesViewModel(repo, SessionManager(app))
        show { SeriesScreen(click, {}, {}, {}, vm) }
        compose.waitUntilAtLeastOneExists(hasText("Drama"), 5000)
        compose.waitUntilAtLeastOneExists(locked("p1-2"), 5000)
        compose.onNode(locked("p1-1")).assertDoesNotExist()
        compose.onNodeWithText("Drama").performClick()
        // Paid depends only on position, so item 2 of the genre's page is locked too.
        compose.waitUntilAtLeastOneExists(locked("genre_id=7 p1-2"), 5000)
        compose.onNodeWithText("genre_id=7 p1-2").performClick()
        assertEquals(listOf("series" to "102"), clicks)
    }

    @Test
    fun liveTvGridPagesAtItsEnd() {
        catalogue("channels.php")
        val vm = LiveTvViewModel(repo, SessionManager(app))
        show { LiveTvScreen(click, {}, {}, {}, vm) }
        assertPagesAtGridEnd("channels.php") { vm.uiState.channels.size }
    }

    @Test
    fun liveTvCategoryChipReloadsAndChannelOpensDetails() {
        catalogue("channels.php")
        list("categories.php", """{"id":"5","category_name":"News"}""")
        val vm = LiveTvViewModel(repo, SessionManager(app))
        show { LiveTvScreen(click, {}, {}, {}, vm) }
        compose.waitUntilAtLeastOneExists(hasText("News"), 5000)
        compose.waitUntilAtLeastOneExists(hasText("p1-1"), 5000)
        compose.onNodeWithText("News").performClick()
        compose.waitUntilAtLeastOneExists(hasText("cat_id=5 p1-1"), 5000)
        compose.onNodeWithText("p1-1").assertDoesNotExist()
        // Item 3 of page 1 has id 103.
        compose.onNodeWithText("cat_id=5 p1-3").performClick()
        assertEquals(listOf("channel" to "103"), clicks)
    }

    @Test
    fun sportsGridPagesAtItsEnd() {
        catalogue("sports.php")
        val vm = SportsViewModel(repo, SessionManager(app))
        show { SportsScreen(click, {}, {}, {}, {}, vm) }
        assertPagesAtGridEnd("sports.php") { vm.uiState.sports.size }
    }

    @Test
    fun sportsCategoryAndAccessChipsReloadPaidIsLockedAndCardOpensSport() {
        catalogue("sports.php") { it == 2 }
        list("sports_categories.php", """{"id":"9","category_name":"Football"}""")
        val vm = SportsViewModel(repo, SessionManager(app))
        show { SportsScreen(click, {}, {}, {}, {}, vm) }
        compose.waitUntilAtLeastOneExists(hasText("Football"), 5000)
        compose.waitUntilAtLeastOneExists(locked("p1-2"), 5000)
        compose.onNode(locked("p1-1")).assertDoesNotExist()
        compose.onNodeWithText("Football").performClick()
        compose.waitUntilAtLeastOneExists(hasText("cat_id=9 p1-1"), 5000)
        // The access chip adds access=Paid after the category, following the fixed order in
        // catalogue.
        compose.onNodeWithText("Paid").performClick()
        compose.waitUntilAtLeastOneExists(hasText("cat_id=9 access=Paid p1-1"), 5000)
        compose.onNodeWithText("All").performClick() // "All" is sent as no access filter
        compose.waitUntilAtLeastOneExists(hasText("cat_id=9 p1-1"), 5000)
        // Item 2 of the filtered page has id 102, the same id it had on the unfiltered page.
        compose.onNodeWithText("cat_id=9 p1-2").performClick()
        assertEquals(listOf("sport" to "102"), clicks)
    }
}
