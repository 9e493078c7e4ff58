/*
 * Drives SearchScreen under Robolectric against the fake API server, whose search route returns
 * one movie and one series for the exact query "Kampala" and empty lists for anything else. Each
 * test clears the stored session and builds a fresh SearchViewModel over the server's api and that
 * session. It then types or taps through the Compose rule. Last, it checks the text on screen, the
 * q values the server received, the (type, id) pairs sent to onNavigateToDetails, or the recent
 * searches stored in the session.
 */
package com.cyrora.labs.ui.search

import android.app.Application
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.cyrora.labs.data.local.SessionManager
import com.cyrora.labs.testing.ApiServer
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

@OptIn(ExperimentalTestApi::class)
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w400dp-h1000dp")
class SearchScreenTest {
    /**
     * The lower order makes this the outer rule, so the server is up before the Compose rule
     * starts and is still up until after it ends.
     */
    @get:Rule(order = 0)
    val server = ApiServer()

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<ComponentActivity>()

    private val app: Application = ApplicationProvider.getApplicationContext()
    private val session = SessionManager(app)
    /**
     * Filled by onNavigateToDetails in tap order, so the assertion in the tapping test also checks
     * the order of the taps.
     */
    private val clicks = mutableListOf<Pair<String, String>>()

    @Before
    fun setUp() {
        // Clearing first keeps recent searches from earlier tests out of the recent list; the
        // removal test seeds its own entries after this.
        runBlocking { session.clearSession() }
        // Any q other than exactly "Kampala" gets the empty payload, so a partial query such as
        // "Kam" finds nothing even if it reaches the server.
        server.route("api/search.php") { req ->
            if (req.requestUrl!!.queryParameter("q") != "Kampala") """{"status":"success","data":{"movies":[],"series":[]}}"""
            else """{"status":"success","data":{"movies":[{"id":"105","video_title":"Kampala Heat","release_date":"2024-03-01"}],
                "series":[{"id":"201","series_name":"Kampala Nights","season_episode_tag":"2 Seasons"}]}}"""
        }
    }

    private fun show() {
        val viewModel = SearchViewModel(server.api, session)
        compose.setContent { SearchScreen(onNavigateToDetails = { type, id -> clicks += type to id }, onBack = {}, viewModel = viewModel) }
    }

    /**
     * Each call inserts at the field's cursor, so successive calls build up one string, as in
     * "Kam" + "pala ".
     */
    private fun type(text: String) = compose.onNode(hasSetTextAction()).performTextInput(text)

    /**
     * Gives q from each recorded search request, in the order received, which shows both how many
     * searches ran and what each one sent.
     */
    private fun queries() = server.requestsTo("api/search.php").map { it.requestUrl!!.queryParameter("q") }

    /**
     * Takes only the current value of the recent-searches flow.
     */
    private fun recent() = runBlocking { session.recentSearches.first().toList() }

    @Test
    fun typingSearchesOnceAfterDebounceAndShowsMoviesAndSeries() {
        show()
        // Both inputs land inside the debounce window, and the trailing space must not reach the
        // server: the assertion below expects exactly one request, with "Kampala".
        type("Kam")
        type("pala ")
        compose.waitUntilAtLeastOneExists(hasText("Kampala Nights"), 5000)
        compose.onNodeWithText("Kampala Heat").assertExists()
        // Built from release_date "2024-03-01": the year, then the type label.
        compose.onNodeWithText("2024 • Movie").assertExists()
        compose.onNodeWithText("2 Seasons").assertExists()
        assertEquals(listOf("Kampala"), queries())
    }

    @Test
    fun moviesFilterHidesSeries() {
        show()
        type("Kampala")
        compose.waitUntilAtLeastOneExists(hasText("Kampala Nights"), 5000)
        compose.onNodeWithText("Movies").performClick()
        compose.onNodeWithText("Kampala Nights").assertDoesNotExist()
        compose.onNodeWithText("Kampala Heat").assertExists()
    }

    @Test
    fun tappingResultsRecordsQueryAndOpensDetails() {
        show()
        type("Kampala")
        compose.waitUntilAtLeastOneExists(hasText("Kampala Nights"), 5000)
        compose.onNodeWithText("Kampala Heat").performClick()
        compose.onNodeWithText("Kampala Nights").performClick()
        assertEquals(listOf("movie" to "105", "series" to "201"), clicks)
        // Recording runs asynchronously, so this polls. One "Kampala" after two taps means a
        // repeated query is not stored twice.
        compose.waitUntil(5000) { compose.waitForIdle(); recent() == listOf("Kampala") }
    }

    @Test
    fun genreChipSearchesThatGenre() {
        show()
        compose.onNodeWithText("Comedy").performClick()
        // The chip sends its name as q; no text is typed.
        compose.waitUntil(5000) { compose.waitForIdle(); queries() == listOf("Comedy") }
    }

    @Test
    fun emptyResultShowsNoResults() {
        show()
        type("Nowhere")
        compose.waitUntilAtLeastOneExists(hasText("No results found for \"Nowhere\""), 5000)
    }

    @Test
    fun removingRecentSearchKeepsOrderOfTheRest() {
        // Added alpha, beta, gamma in that order; the expected result gamma, alpha shows the list
        // is newest first.
        runBlocking { listOf("alpha", "beta", "gamma").forEach { session.addSearchQuery(it) } }
        show()
        compose.waitUntilAtLeastOneExists(hasText("Recent Searches"), 5000)
        compose.onNodeWithContentDescription("Remove beta").performClick()
        compose.waitUntil(5000) { compose.waitForIdle(); recent().size == 2 }
        assertEquals(listOf("gamma", "alpha"), recent())
    }
}
