/*
 * Tests CastDetailsScreen against a route that answers only id 501 and returns an error for any
 * other id. The cast id is Compose state, so changing it reruns the screen with the new id while
 * the same view model stays in place. The test checks the error text, the profile, the credits
 * list, the lock on a Paid credit for a user with no subscription, and the click a credit reports.
 */
package com.cyrora.labs.ui.cast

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
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

@OptIn(ExperimentalTestApi::class)
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w400dp-h1000dp")
class CastDetailsScreenTest {
    @get:Rule(order = 0)
    val server = ApiServer()

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<ComponentActivity>()

    private val app: Application = ApplicationProvider.getApplicationContext()

    @Test
    fun castShowsProfileAndCreditsAndACreditOpensItsDetails() {
        // With no subscription, the Paid movie credit must be shown as locked.
        runBlocking { SessionManager(app).clearSession() } // no subscription
        server.route("api/cast_details.php") { req ->
            if (req.requestUrl!!.queryParameter("id") != "501") """{"status":"error","message":"Cast not found"}"""
            else """{"status":"success","data":{
                "details":{"id":"501","ad_name":"Amara Nansubuga","ad_type":"Actor","ad_bio":"Stage actor turned screen lead.",
                           "ad_birthdate":"576849600","ad_place_of_birth":"Kampala, Uganda"},
                "movies":[{"id":"102","video_title":"Border Run","video_access":"Paid"}],
                "series":[{"id":"201","series_name":"Kampala Nights","series_access":"Free"}]}}"""
        }
        val clicks = mutableListOf<Pair<String, String>>()
        // Starts at an id the route rejects, so the error path is checked before the real profile.
        var castId by mutableStateOf("999")
        compose.setContent {
            CastDetailsScreen(castId, {}, { type, id -> clicks += type to id }, CastDetailsViewModel(server.api, SessionManager(app)))
        }
        compose.waitUntilAtLeastOneExists(hasText("Cast not found"), 5000)

        // Changing the state recomposes the screen with the new id, and it must load the real
        // profile.
        castId = "501"
        // The birth date arrives as an epoch-seconds string and is shown formatted as a readable
        // date.
        compose.waitUntilAtLeastOneExists(hasText("Born: April 12, 1988"), 5000)
        compose.onNodeWithText("Stage actor turned screen lead.").assertExists()
        compose.onNodeWithText("Movies & Series starring Amara Nansubuga").assertExists()
        compose.onNode(hasText("Border Run") and hasContentDescription("Locked")).assertExists()
        compose.onNode(hasText("Kampala Nights") and hasContentDescription("Locked")).assertDoesNotExist()

        // The credit is Free and unlocked, and its click reports the series type with its id.
        compose.onNodeWithText("Kampala Nights").performClick()
        assertEquals(listOf("series" to "201"), clicks)
    }
}
