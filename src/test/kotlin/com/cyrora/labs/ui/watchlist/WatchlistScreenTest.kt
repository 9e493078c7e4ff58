/*
 * Checks the watchlist screen against a stubbed API server: items render, tapping one reports its
 * type and post id, and Remove sends one POST naming only that item. One route handler serves GET
 * and POST on the same endpoint, split by method, and the recorded requests are read afterwards.
 */
package com.cyrora.labs.ui.watchlist

import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.cyrora.labs.data.local.SessionManager
import com.cyrora.labs.testing.ApiServer
import com.cyrora.labs.testing.ApiServer.Companion.field
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class WatchlistScreenTest {
    /**
     * Outer rule, so the server is up before the activity starts.
     */
    @get:Rule(order = 0)
    val server = ApiServer()

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<ComponentActivity>()

    @Test
    fun watchlistListsItemsOpensDetailsAndRemovesOnlyTheChosenOne() {
        // Signs in user 7, whose id the removal request must carry.
        val session = SessionManager(ApplicationProvider.getApplicationContext())
        runBlocking {
            session.clearSession()
            session.saveUserSession(id = 7, name = "Grace", email = "grace@cyrora.test")
        }
        // A movie and a series may share a post id: they live in different tables
        server.route("api/watchlist.php") { req ->
            if (req.method == "GET") """{"status":"success","data":[
                {"id":"1","post_id":"101","post_type":"Movies","title":"Kampala Nights","type":"movie"},
                {"id":"2","post_id":"101","post_type":"Shows","title":"Lake Days","type":"series"}]}"""
            else """{"status":"success","message":"Removed."}"""
        }
        val viewModel = WatchlistViewModel(server.api, session)
        var opened: Pair<String, String>? = null
        // The first callback is a no-op; the second records the type and id the screen reports.
        compose.setContent { WatchlistScreen({}, { type, id -> opened = type to id }, viewModel) }
        // Waits up to 5 s for the GET to fill the list.
        compose.waitUntil(5_000) { compose.onAllNodesWithText("Lake Days").fetchSemanticsNodes().isNotEmpty() }

        compose.onNodeWithText("Lake Days").performClick()
        assertEquals("series" to "101", opened)

        // The first Remove belongs to the movie; as both rows share post id 101, only post_type
        // tells them apart in the request.
        compose.onAllNodesWithContentDescription("Remove")[0].performClick()
        compose.waitUntil(5_000) { compose.onAllNodesWithText("Kampala Nights").fetchSemanticsNodes().isEmpty() }
        // single fails unless exactly one POST was sent.
        val remove = server.requestsTo("api/watchlist.php").single { it.method == "POST" }
        assertEquals(listOf("7", "101", "Movies", "remove"), listOf("user_id", "post_id", "post_type", "action").map { field(remove, it) })
        // The series with the same post id must still be listed.
        compose.onNodeWithText("Lake Days").assertExists()
    }
}
