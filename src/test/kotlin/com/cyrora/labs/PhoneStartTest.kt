/*
 * Robolectric UI tests that launch MainActivity with ActivityScenario against a fake ApiServer and
 * check what the phone start-up flow shows. Before each test the stored session is cleared and
 * api/home.php is routed to one movie, so seeing "Boda Boda Kings" means home has loaded. A test
 * signs in through SessionManager if it needs to, starts the activity with a plain or VIEW intent,
 * and waits for text through the empty compose rule. That rule attaches to whichever activity the
 * scenario launches.
 */
package com.cyrora.labs

import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import android.util.Base64
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.cyrora.labs.data.local.SessionManager
import com.cyrora.labs.testing.ApiServer
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.StandardTestDispatcher
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkCapabilities

@OptIn(ExperimentalTestApi::class)
@RunWith(AndroidJUnit4::class)
class PhoneStartTest {
    /**
     * Rule order 0 wraps the compose rule, so the server is running before any screen starts and
     * stops only after the compose rule has finished.
     */
    @get:Rule(order = 0)
    val server = ApiServer()

    // Effects run on the main thread as in the app (the test's default unconfined dispatcher would
    // resume them on the thread that answered, where navigation refuses to run).
    @get:Rule(order = 1)
    val compose = createEmptyComposeRule(StandardTestDispatcher())

    private val app = ApplicationProvider.getApplicationContext<CyroraApp>()
    /**
     * The test's SessionManager is built on the same application context the activity runs under,
     * and it seeds or reads back the session the app uses.
     */
    private val session = SessionManager(app)
    private var scenario: ActivityScenario<MainActivity>? = null

    @Before
    fun feed() {
        // runBlocking makes the clearing finish before the test starts, so no session carries over
        // from an earlier test.
        runBlocking { session.clearSession() }
        // Every test gets this home feed. Its single title is the marker each test waits on to
        // know home is showing.
        server.route("api/home.php", """{"status":"success","data":{"recent_movies":[{"id":"105","video_title":"Boda Boda Kings","video_access":"Free"}]}}""")
    }

    @After
    fun close() { scenario?.close() }

    private fun start(intent: Intent = Intent(app, MainActivity::class.java)) {
        scenario = ActivityScenario.launch(intent)
    }

    /**
     * fetchSemanticsNodes returns a list instead of asserting, so a missing text gives false
     * rather than throwing.
     */
    private fun shown(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    /**
     * If the text has not appeared after 20 seconds, waitUntil throws and the test fails.
     */
    private fun waitFor(text: String) = compose.waitUntil(20_000) { shown(text) }

    private fun signedIn() = runBlocking {
        // Storing a user and a device id before launch makes the app start signed in as user 7.
        session.saveUserSession(7, "Grace", "grace@cyrora.test", expDate = 4102444800L)
        session.setDeviceId("phone-1")
    }

    /**
     * Back goes through the activity's OnBackPressedDispatcher on its own thread, the same path a
     * hardware Back key takes.
     */
    private fun back() = scenario!!.onActivity { it.onBackPressedDispatcher.onBackPressed() }

    @Test
    fun noSessionGoesFromTheSplashToSignIn() {
        start()
        // The splash text appears first. The sign-in screen follows because there is no stored
        // session.
        waitFor("CyroRa")
        waitFor("Welcome Back")
    }

    @Test
    fun aStoredSessionOpensHomeAndTheBarSwitchesTabsWithoutPilingThemUp() {
        signedIn()
        start()
        waitFor("Boda Boda Kings")
        compose.onNodeWithText("Movies").performClick()
        compose.onNodeWithText("Series").performClick()
        compose.onNodeWithText("Live TV").performClick()
        compose.waitForIdle()
        // Each tab replaced the last one above Home, so one Back returns home.
        back()
        waitFor("Boda Boda Kings")
        // This fails only if the Live TV tab is still showing with no Home label, meaning Back did
        // not return to home.
        assertFalse(shown("Live TV") && !shown("Home"))
    }

    @Test
    fun offlineShowsTheOfflineScreenWhoseButtonOpensDownloads() {
        signedIn()
        val manager = app.getSystemService(ConnectivityManager::class.java)!!
        // newInstance has no capabilities, so the active network reports no internet and the app
        // sees itself as offline.
        shadowOf(manager).setNetworkCapabilities(manager.activeNetwork, ShadowNetworkCapabilities.newInstance())
        start()
        waitFor("You're offline")
        waitFor("Boda Boda Kings") // the splash has handed over to home, under the offline screen
        compose.onNodeWithText("Go to Downloads").performClick()
        waitFor("Downloads")
        // After the button is pressed, the offline screen must disappear within 10 seconds.
        compose.waitUntil(10_000) { !shown("You're offline") }
    }

    @Test
    fun aMovieLinkOpensThatMoviesDetails() {
        // The route echoes the requested id back, and the title is always "Night Signal".
        server.route("api/details.php") { request ->
            """{"status":"success","data":{"id":"${request.requestUrl!!.queryParameter("id")}","video_title":"Night Signal","video_access":"Free"}}"""
        }
        signedIn()
        // An https link to /movies/details/<slug> opens the app through a VIEW intent.
        start(Intent(Intent.ACTION_VIEW, Uri.parse("https://stream-one.example/movies/details/night-signal"), app, MainActivity::class.java))
        waitFor("Night Signal")
        val request = server.requestsTo("api/details.php").first().requestUrl!!
        // The app must have requested details with type "movie" and the slug from the link as the
        // id.
        assertEquals("movie" to "night-signal", request.queryParameter("type") to request.queryParameter("id"))
    }

    @Test
    fun theWebSignInLinkStoresTheSessionAndLandsHome() {
        // NO_WRAP leaves no line breaks in the Base64, so it can sit in the query string as it is.
        val data = Base64.encodeToString("""{"user_id":9,"user_name":"Ada","user_email":"ada@cyrora.test"}""".toByteArray(), Base64.NO_WRAP)
        start(Intent(Intent.ACTION_VIEW, Uri.parse("cyrora://login?data=$data"), app, MainActivity::class.java))
        waitFor("Boda Boda Kings")
        // The user id from the link, 9, has been saved to the session.
        assertEquals(9, runBlocking { session.userId.first() })
    }

    @Test
    fun theServerEndingTheSessionReturnsToSignIn() {
        // The session check answers "logout", so even with a stored session the app should land on
        // sign-in and clear the session.
        server.route("api/profile.php?action=check_session", """{"status":"logout"}""")
        signedIn()
        start()
        waitFor("Welcome Back")
        assertFalse(runBlocking { session.isLoggedIn.first() })
    }

    @Test
    fun theDownloadsShortcutOpensDownloads() {
        signedIn()
        // The NAVIGATE_TO extra with "downloads" should open Downloads, and the home feed should
        // not be showing once it does.
        start(Intent(app, MainActivity::class.java).putExtra("NAVIGATE_TO", "downloads"))
        waitFor("Downloads")
        assertFalse(shown("Boda Boda Kings"))
    }

    @Test
    @Config(qualifiers = "h2000dp")
    fun aNameSavedInEditProfileShowsOnProfileOnReturn() {
        var name = "Grace"
        // The name is kept in a captured variable. A POST that carries a name field updates it,
        // and every reply returns the current name, so the profile screen reloads the saved value.
        server.route("api/profile.php") { request ->
            if (request.method == "POST") ApiServer.field(request, "name")?.let { name = it }
            """{"status":"success","data":{"id":7,"name":"$name","email":"grace@cyrora.test"}}"""
        }
        signedIn()
        start()
        waitFor("Boda Boda Kings")
        compose.onNodeWithText("Profile").performClick()
        waitFor("Edit Profile")
        compose.onNodeWithText("Edit Profile").performClick()
        waitFor("Save Changes")
        // This targets the editable field that currently holds "Grace".
        compose.onNode(hasSetTextAction() and hasText("Grace")).performTextReplacement("Grace Okello")
        compose.onNodeWithText("Save Changes").performScrollTo().performClick()
        waitFor("Profile updated successfully.")
        back()
        // The check waits until the edit screen has gone before testing that the profile shows the
        // new name.
        compose.waitUntil(20_000) { !shown("Save Changes") }
        assertTrue(shown("Grace Okello"))
    }
}
