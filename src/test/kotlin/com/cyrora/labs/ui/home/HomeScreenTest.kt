/*
 * Tests the home screen against ApiServer, a local HTTP server routed with canned JSON, using a
 * real HomeViewModel, SessionManager and the server's API. The server rule is ordered before the
 * compose rule, so it runs before any content is set. showHome sets the content once and
 * afterwards swaps in a new view model through snapshot state, so a second call reloads everything
 * from whatever the routes return at that moment. Routes given as lambdas read captured variables
 * on each request, which lets a test change expDate or force between loads.
 */
package com.cyrora.labs.ui.home

import android.app.Application
import androidx.activity.ComponentActivity
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.cyrora.labs.data.local.SessionManager
import com.cyrora.labs.testing.ApiServer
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
class HomeScreenTest {
    @get:Rule(order = 0)
    val server = ApiServer()

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<ComponentActivity>()

    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * Each card click appends its content type and id in click order.
     */
    private val clicks = mutableListOf<Pair<String, String>>()
    /**
     * Snapshot state, so assigning a new view model recomposes HomeScreen with it; the compose
     * rule allows setContent only once per test.
     */
    private var viewModel by mutableStateOf<HomeViewModel?>(null)

    /**
     * Starts from an empty session so no user or plan carries over from another test.
     */
    @Before
    fun clearSession() = runBlocking { SessionManager(app).clearSession() }

    /**
     * Builds the home JSON with two movies (one Paid), one series and one sport section; expDate
     * goes into subscription_plan and defaults to 0.
     */
    private fun feed(expDate: Long = 0) = """{"status":"success","data":{
        "recent_movies":[{"id":"101","video_title":"The Long Rain","video_access":"Free"},
                         {"id":"102","video_title":"Border Run","video_access":"Paid"}],
        "recent_series":[{"id":"201","series_name":"Kampala Nights","series_access":"Free"}],
        "dynamic_sections":[{"id":"1","section_name":"Match Day","post_type":"sport",
                             "items":[{"id":"401","title":"Derby Final","post_type":"sport","access":"Free"}]}],
        "subscription_plan":{"exp_date":$expDate}}}"""

    /** Shows HomeScreen with a fresh real HomeViewModel (replacing the one shown before). */
    private fun showHome() {
        val vm = HomeViewModel(app, server.api, SessionManager(app))
        if (viewModel == null) {
            viewModel = vm
            compose.setContent {
                HomeScreen(
                    onItemClick = { type, id -> clicks += type to id },
                    onSearchClick = {}, onSubscriptionClick = {}, onProfileClick = {}, onMoviesClick = {},
                    onSeriesClick = {}, onLiveTvClick = {}, onSportsClick = {}, onSupportClick = {},
                    viewModel = viewModel!!,
                )
            }
        } else viewModel = vm
    }

    @Test
    fun rowsShowFeedTitlesAndCardsOpenDetails() {
        server.route("api/home.php", feed())
        showHome()
        compose.waitUntilAtLeastOneExists(hasText("Border Run"), 5000)
        for (title in listOf("Latest Movies", "The Long Rain", "Latest Series", "Match Day")) {
            compose.onNodeWithText(title).assertExists()
        }
        // The series card reports ("series", "201") and the sport item ("sport", "401"), both
        // taken from the feed.
        compose.onNodeWithText("Kampala Nights").performClick()
        compose.onNodeWithText("Derby Final").performClick()
        assertEquals(listOf("series" to "201", "sport" to "401"), clicks)
    }

    @Test
    fun paidCardLockedForExpiredUserOpenForValidOne() {
        // Seconds, matching exp_date in the feed: one day in the past makes the user expired, one
        // day ahead makes the plan valid.
        val now = System.currentTimeMillis() / 1000
        var expDate = now - 86400
        server.route("api/home.php") { feed(expDate) }
        // A node with both the title and a Locked description is a paid card shown locked.
        val paidLocked = hasText("Border Run") and hasContentDescription("Locked")
        showHome()
        compose.waitUntilAtLeastOneExists(hasText("Border Run"), 5000)
        compose.onNode(paidLocked).assertExists()
        // The Free movie is never locked, even for an expired user.
        compose.onNode(hasText("The Long Rain") and hasContentDescription("Locked")).assertDoesNotExist()
        // An expired user gets no renewal prompt here; the valid plan below brings it.
        compose.onNodeWithText("Renew your subscription", substring = true).assertDoesNotExist()

        // The route lambda reads expDate on each request, so the reload below gets the valid date.
        expDate = now + 86400
        showHome()
        compose.waitUntilAtLeastOneExists(hasText("Renew your subscription", substring = true), 5000)
        compose.onNode(paidLocked).assertDoesNotExist()
        compose.onNodeWithText("Border Run").assertExists()
    }

    @Test
    fun newerVersionOffersUpdateAndForcedOneCannotBeDismissed() {
        // Read by the update route on each request, so the second load answers with is_force true.
        var force = false
        server.route("api/home.php", feed())
        server.route("api/check_update.php") {
            """{"status":"success","version_code":18,"version_name":"2.8","title":"New version",
                "update_description":"Faster playback","update_url":"https://stream-one.example/app.apk","is_force":$force}"""
        }
        showHome()
        compose.waitUntilAtLeastOneExists(hasText("New version"), 5000)
        compose.onNodeWithText("Faster playback").assertExists()
        // Later dismisses an update that is not forced.
        compose.onNodeWithText("Later").performClick()
        compose.onNodeWithText("New version").assertDoesNotExist()

        force = true
        showHome()
        compose.waitUntilAtLeastOneExists(hasText("New version"), 5000)
        // A forced update offers no Later, only UPDATE NOW.
        compose.onNodeWithText("Later").assertDoesNotExist()
        compose.onNodeWithText("UPDATE NOW").assertExists()
    }

    @Test
    fun failedFeedShowsErrorAndRetryReloads() {
        showHome() // api/home.php is not routed yet: the server answers 404
        compose.waitUntilAtLeastOneExists(hasText("Retry"), 5000)
        // The error text carries the HTTP status.
        compose.onNodeWithText("HTTP 404", substring = true).assertExists()

        server.route("api/home.php", feed())
        compose.onNodeWithText("Retry").performClick()
        compose.waitUntilAtLeastOneExists(hasText("Latest Movies"), 5000)
        // Two requests: the failed first load and the one Retry made.
        assertEquals(2, server.requestsTo("api/home.php").size)
    }
}
