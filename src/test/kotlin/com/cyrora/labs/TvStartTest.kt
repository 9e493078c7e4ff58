/*
 * Drives the TV activity end to end under Robolectric, on a landscape television screen. The mock
 * API server rule and an empty Compose rule feed and read the UI, and a SessionManager on the app
 * context is seeded and checked. Each test clears the stored session, then launches TvActivity
 * with start(). It waits up to 10 s for text to appear or vanish. Finally it checks the server's
 * recorded requests and the session flows. Input goes through pressOk, which focuses a clickable
 * node and presses the D-pad centre key, as a remote does.
 */
package com.cyrora.labs

import android.net.ConnectivityManager
import android.os.Looper
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performKeyInput
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.pressKey
import androidx.compose.ui.test.requestFocus
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.cyrora.labs.data.local.SessionManager
import com.cyrora.labs.testing.ApiServer
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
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
@Config(qualifiers = "w960dp-h540dp-land-television")
class TvStartTest {
    /**
     * Order 0 makes this rule wrap the Compose rule. The server is started and cyrora.baseUrl is
     * set before that rule runs, and both are undone after it.
     */
    @get:Rule(order = 0)
    val server = ApiServer()

    @get:Rule(order = 1)
    val compose = createEmptyComposeRule()

    /**
     * The session manager uses the same application context the activity runs in, so what
     * storeSession writes is what the launched activity finds.
     */
    private val app = ApplicationProvider.getApplicationContext<CyroraApp>()
    private val session = SessionManager(app)
    private var scenario: ActivityScenario<TvActivity>? = null
    /**
     * This JSON member list has no braces, so routes splice it into an object. Its id and exp_date
     * match what storeSession saves.
     */
    private val grace = """"id":7,"name":"Grace","email":"grace@cyrora.test","exp_date":4102444800"""

    /**
     * Runs before every test, so a session left by an earlier test cannot send the next launch to
     * the main screen.
     */
    @Before
    fun noSession() = runBlocking { session.clearSession() }

    /**
     * The safe call skips closing when a test never called start.
     */
    @After
    fun close() { scenario?.close() }

    private fun start() { scenario = ActivityScenario.launch(TvActivity::class.java) }

    /**
     * fetchSemanticsNodes returns an empty list instead of failing when nothing matches. That lets
     * waitFor and waitGone poll with it.
     */
    private fun shown(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    /**
     * waitUntil throws once 10 000 ms pass without the text appearing.
     */
    private fun waitFor(text: String) = compose.waitUntil(10_000) { shown(text) }

    private fun waitGone(text: String) = compose.waitUntil(10_000) { !shown(text) }

    private fun storeSession() = runBlocking {
        // The three nulls fill the parameters between email and expiry date. The user id is 7, as
        // in the grace reply.
        session.saveUserSession(7, "Grace", "grace@cyrora.test", null, null, null, 4102444800L)
        session.setDeviceId("tv-abc")
    }

    private fun pressOk(text: String) {
        // hasText matches the whole text by default. So pressOk("Sign In") does not also match
        // "Sign In with Remote", and onNode, which needs exactly one match, does not fail.
        compose.onNode(hasText(text) and hasClickAction()).requestFocus().performKeyInput { pressKey(Key.DirectionCenter) }
    }

    /**
     * field reads only the form body. An action sent only in the query string is not counted here.
     */
    private fun pairingRequests() = server.requests.count { ApiServer.field(it, "action") == "request_tv_pairing_code" }

    @Test
    fun startRoutesAStoredSessionToMainAndNoSessionToSignIn() {
        storeSession()
        start()
        waitFor("CYRORA TV")
        waitFor("Log Out")
        // With a stored session the sign-in screen never shows, and no pairing code is requested.
        assertTrue(!shown("Sign In with Remote") && pairingRequests() == 0)

        // The first activity is closed before the session is cleared, so only the new launch sees
        // the empty session.
        scenario!!.close()
        runBlocking { session.clearSession() }
        start()
        waitFor("Sign In with Remote")
        compose.waitUntil(10_000) { pairingRequests() > 0 } // the request goes out after the screen shows
        // Read right after the first request arrives: one pairing request, not two.
        assertEquals(1, pairingRequests())
    }

    @Test
    fun offlineShowsTheOfflineScreen() {
        val manager = app.getSystemService(ConnectivityManager::class.java)!!
        // A fresh capabilities object carries no internet capability. This replaces the active
        // network's set, so the app sees itself as offline.
        shadowOf(manager).setNetworkCapabilities(manager.activeNetwork, ShadowNetworkCapabilities.newInstance())
        start()
        waitFor("No Internet Connection")
        // The main screen's title must not appear behind the offline screen.
        assertTrue(!shown("CYRORA TV"))
    }

    @Test
    fun emailSignInShowsTheServersErrorThenStoresTheSessionAndOpensMain() {
        // Only the password premium123 logs in. Any other password gets the error message the test
        // then waits for.
        server.route("api/login.php?action=login") { request ->
            if (ApiServer.field(request, "password") == "premium123") """{"status":"success","user_id":7,"user_name":"Grace"}"""
            else """{"status":"error","message":"Invalid email or password."}"""
        }
        start()
        waitFor("Sign In with Remote")
        pressOk("Sign In with Remote")
        // Editable fields in tree order on the sign-in dialog: 0 is email, 1 is password, 2 is the
        // activation code.
        compose.onAllNodes(hasSetTextAction())[0].performTextReplacement("grace@cyrora.test")
        compose.onAllNodes(hasSetTextAction())[1].performTextReplacement("wrong")
        pressOk("Sign In")
        waitFor("Invalid email or password.")
        // A rejected login must not store a session.
        assertTrue(runBlocking { !session.isLoggedIn.first() })

        // Only the password is replaced; the email typed above stays.
        compose.onAllNodes(hasSetTextAction())[1].performTextReplacement("premium123")
        pressOk("Sign In")
        waitGone("Sign In with Remote")
        // The stored id 7 comes from user_id in the login reply.
        assertEquals(7, runBlocking { session.userId.first() })
    }

    @Test
    fun anActivationCodeSignsInAsItsOwnerAfterAShortAndAWrongCode() {
        server.route("api/profile.php?action=tv_login") { request ->
            if (ApiServer.field(request, "code") == "381204") """{"status":"success","data":{$grace}}"""
            else """{"status":"error","message":"Invalid or expired code."}"""
        }
        start()
        waitFor("Sign In with Remote")
        pressOk("Sign In with Remote")
        // The same node is reused. performTextReplacement replaces its whole text each time.
        val code = compose.onAllNodes(hasSetTextAction())[2]
        code.performTextReplacement("123")
        pressOk("Sign In with Code")
        // "123" has 3 digits, so it is rejected before any request. That is why only two tv_login
        // requests are counted at the end, for 000000 and 381204.
        waitFor("Please enter 6-digit TV Activation Code")
        code.performTextReplacement("000000")
        pressOk("Sign In with Code")
        waitFor("Invalid or expired code.")
        assertTrue(runBlocking { !session.isLoggedIn.first() })

        code.performTextReplacement("381204")
        pressOk("Sign In with Code")
        waitFor("Log Out")
        // Three submits but two requests: the short code never reached the server.
        assertEquals(2, server.requests.count { ApiServer.field(it, "action") == "tv_login" })
        assertEquals(7, runBlocking { session.userId.first() })
    }

    @Test
    fun signUpFromTheDialogAcceptsTheTermsAndRegisters() {
        server.route("api/login.php?action=register", """{"status":"success","user_id":9,"user_name":"Ada"}""")
        start()
        waitFor("Sign In with Remote")
        pressOk("Sign In with Remote")
        compose.onNodeWithText("New here? Create Account").performClick()
        compose.onAllNodes(hasSetTextAction())[0].performTextReplacement("Ada")
        compose.onAllNodes(hasSetTextAction())[1].performTextReplacement("ada@cyrora.test")
        compose.onAllNodes(hasSetTextAction())[2].performTextReplacement("secret1")
        compose.onNode(isToggleable()).performClick()
        pressOk("Sign Up")
        waitGone("Sign In with Remote")
        assertEquals("Ada", ApiServer.field(server.requestsTo("api/login.php").single(), "name"))
        assertEquals(9, runBlocking { session.userId.first() })
    }

    @Test
    fun aPairingCodeAppearsAndOnceLinkedTheSessionIsStored() {
        // The QR image URL points at the mock server, so its fetch is recorded. It is unrouted and
        // gets a 404; only the request is checked.
        val qr = server.server.url("/media/qr/tv-abc.png")
        server.route("api/profile.php?action=request_tv_pairing_code",
            """{"status":"success","data":{"code":"482913","formatted_code":"482 913","session_name":"tv-abc","qr_url":"$qr"}}""")
        // The dispatcher runs on the server's thread, so the count is kept atomically. Call 1
        // returns null data; call 2 returns the linked user.
        val polls = AtomicInteger()
        server.route("api/profile.php?action=check_tv_pairing_status") {
            if (polls.incrementAndGet() < 2) """{"status":"success","data":null}""" else """{"status":"success","data":{$grace}}"""
        }
        start()
        waitFor("482 913")
        // waitForIdle on each check lets pending UI work run before the request list is read.
        compose.waitUntil(10_000) { compose.waitForIdle(); server.requestsTo("media/qr/tv-abc.png").isNotEmpty() }
        // The view model polls every 3 s: the first answer is "not linked yet", the second links.
        compose.waitUntil(10_000) {
            // Advances Robolectric's main-looper clock by 1 s per check and runs what comes due.
            // The wait between polls then passes in looper time.
            shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS)
            runBlocking { session.userId.first() } == 7
        }
        // Exactly 2 polls: polling stops once the second reply links the TV.
        assertEquals(2, polls.get())
        waitGone("482 913")
        // The stored device id matches the session_name from the pairing reply; storeSession is
        // not called in this test.
        assertEquals("tv-abc", runBlocking { session.deviceId.first() })
    }

    @Test
    fun theServerEndingTheSessionLeadsBackToSignIn() {
        // Every check_session call answers logout.
        server.route("api/profile.php?action=check_session", """{"status":"logout"}""")
        storeSession()
        start()
        waitGone("CYRORA TV")
        // Runs main-looper work scheduled up to 25 s ahead, so a timed session check can come due.
        shadowOf(Looper.getMainLooper()).idleFor(25, TimeUnit.SECONDS)
        waitFor("Sign In with Remote")
        assertTrue(runBlocking { !session.isLoggedIn.first() })
    }
}
