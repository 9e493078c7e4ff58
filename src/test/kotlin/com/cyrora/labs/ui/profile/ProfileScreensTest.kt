package com.cyrora.labs.ui.profile

import android.app.Application
import androidx.activity.ComponentActivity
import androidx.compose.runtime.Composable
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.cyrora.labs.data.local.PlaybackItem
import com.cyrora.labs.data.local.SessionManager
import com.cyrora.labs.data.repository.DownloadRepository
import com.cyrora.labs.di.DatabaseModule
import com.cyrora.labs.testing.ApiServer
import com.cyrora.labs.testing.ApiServer.Companion.field
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class ProfileScreensTest {
    @get:Rule(order = 0)
    val server = ApiServer()

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<ComponentActivity>()

    private val app: Application = ApplicationProvider.getApplicationContext()
    private val session = SessionManager(app)
    private val db = DatabaseModule.provideAppDatabase(app)
    private val playbackDao = DatabaseModule.providePlaybackDao(db)

    // The profile the server holds; an update (profile.php POST without action) changes the name.
    private var name = "Grace Namu"
    private var phoneVerified = 0
    private val image by lazy { server.server.url("/media/avatar/7.png").toString() }

    @Before
    fun signIn() = runBlocking {
        session.clearSession()
        session.saveUserSession(id = 7, name = "Grace", email = "grace@cyrora.test")
        session.setDeviceId("phone-1")
        server.route("api/profile.php") { req ->
            when {
                action(req) != null -> """{"status":"success"}"""
                req.method == "POST" -> { name = field(req, "name")!!; """{"status":"success"}""" }
                else -> """{"status":"success","data":{"id":7,"name":"$name","email":"grace@cyrora.test",
                    "phone":"+256701234567","is_phone_verified":$phoneVerified,"user_image":"$image",
                    "user_address":"Plot 4, Kampala","exp_date":4102444800,
                    "subscription_plan":{"plan_name":"Monthly Premium","exp_date":4102444800}}}"""
            }
        }
    }

    private val viewModels = mutableListOf<ProfileViewModel>()

    @After
    fun finish() {
        // DataStore is shared by the whole JVM and runs each edit on its caller's main looper: stop
        // the view models and let their last session writes through before the next test.
        viewModels.forEach { it.viewModelScope.cancel() }
        val flushed = CoroutineScope(Dispatchers.IO).async { session.setLastReviewPromptTime(0) }
        waitUntil { flushed.isCompleted }
        db.close()
    }

    private fun viewModel() = ProfileViewModel(
        server.api, session, playbackDao, DownloadRepository(app, DatabaseModule.provideDownloadDao(db)), app
    ).also { viewModels += it }

    private fun action(req: RecordedRequest) = req.requestUrl!!.queryParameter("action") ?: field(req, "action")

    private fun posted(action: String) = server.requestsTo("api/profile.php").filter { action(it) == action }

    /** Waits for a condition while the main looper runs (the view models' coroutines resume there). */
    private fun waitUntil(condition: () -> Boolean) = compose.waitUntil(5_000) { compose.waitForIdle(); condition() }

    private fun waitFor(text: String) =
        compose.waitUntil(5_000) { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    private fun profileScreen(onLogout: () -> Unit = {}) = show { ProfileScreen({}, {}, {}, {}, {}, {}, {}, {}, onLogout, it) }

    private fun show(screen: @Composable (ProfileViewModel) -> Unit) {
        val viewModel = viewModel()
        compose.setContent { screen(viewModel) }
    }

    @Test
    fun profileShowsNameEmailAndPlanAndKeepsTheStoredImageAndAddress() {
        profileScreen()
        waitFor("Grace Namu")
        compose.onNodeWithText("grace@cyrora.test").assertExists()
        compose.onNodeWithText("Monthly Premium").assertExists()
        // The mirrored session keeps the image and address the profile carries
        waitUntil { runBlocking { session.userName.first() } == "Grace Namu" }
        assertEquals(image, runBlocking { session.userImage.first() })
        assertEquals("Plot 4, Kampala", runBlocking { session.userAddress.first() })
    }

    @Test
    fun editingTheNamePostsItAndShowsIt() {
        show { EditProfileScreen({}, it) }
        waitFor("Grace Namu")
        compose.onNodeWithText("Grace Namu").performTextReplacement("Grace N. Okello")
        compose.onNodeWithText("Save Changes").performScrollTo().performClick()
        waitFor("Profile updated successfully.")
        val update = server.requestsTo("api/profile.php").single { it.method == "POST" && action(it) == null }
        assertEquals("Grace N. Okello", field(update, "name"))
        assertNull(field(update, "password")) // a blank password is not sent
        compose.onNodeWithText("Grace N. Okello").assertExists()
    }

    @Test
    fun phoneOtpChecksTheNumberRefusesAWrongCodeAndVerifiesWithTheRightOne() {
        server.route("api/profile.php?action=request_phone_otp",
            """{"status":"success","message":"Verification code sent via SMS to +256701234567","data":{"phone":"+256701234567"}}""")
        server.route("api/profile.php?action=verify_phone_otp") { req ->
            if (field(req, "code") == "123456") {
                phoneVerified = 1
                """{"status":"success","message":"Phone number successfully verified!","data":{"phone":"+256701234567","phone_locked":true}}"""
            } else """{"status":"error","message":"Incorrect verification code."}"""
        }
        show { EditProfileScreen({}, it) }
        waitFor("Grace Namu")
        compose.onNodeWithText("Verify").performClick()

        compose.onNodeWithText("Mobile Number").performTextReplacement("0612345678")
        compose.onNodeWithText("Send Code").performClick()
        waitFor("Phone number must start with 7 (e.g. 701234567).")
        assertTrue(posted("request_phone_otp").isEmpty())

        compose.onNodeWithText("Mobile Number").performTextReplacement("0701 234 567")
        compose.onNodeWithText("Send Code").performClick()
        waitFor("Verification Code")
        assertEquals("+256701234567", field(posted("request_phone_otp").single(), "phone"))

        compose.onNodeWithText("Verification Code").performTextReplacement("12345")
        compose.onNodeWithText("Confirm").performClick()
        waitFor("Please enter the 6-digit code received via SMS.")
        compose.onNodeWithText("Verification Code").performTextReplacement("111111")
        compose.onNodeWithText("Confirm").performClick()
        waitFor("Incorrect verification code.")
        compose.onNodeWithText("Verification Code").performTextReplacement("123456")
        compose.onNodeWithText("Confirm").performClick()
        waitFor("Phone number successfully verified!")
        waitFor("Verified")
        assertEquals(2, posted("verify_phone_otp").size)
    }

    @Test
    fun linkedDevicesAreListedAndLoggingOneOutRemovesIt() {
        val devices = mutableListOf(
            """{"id":"11","user_device_name":"Pixel 8","created_at":"2026-12-01 10:00:00"}""",
            """{"id":"12","user_device_name":"Living Room TV","created_at":"2026-12-02 20:15:00"}"""
        )
        server.route("api/profile.php?action=get_devices") { """{"status":"success","data":[${devices.joinToString(",")}]}""" }
        server.route("api/profile.php?action=delete_device") { req ->
            devices.removeAll { it.contains("\"id\":\"${field(req, "id")}\"") }
            """{"status":"success","message":"Signed out."}"""
        }
        show { LinkedDevicesScreen({}, it) }
        waitFor("Living Room TV")
        compose.onNodeWithText("Pixel 8").assertExists()

        compose.onAllNodesWithText("Logout")[1].performClick()
        compose.waitUntil(5_000) { compose.onAllNodesWithText("Living Room TV").fetchSemanticsNodes().isEmpty() }
        assertEquals("12", field(posted("delete_device").single(), "id")) // the database id
        compose.onNodeWithText("Pixel 8").assertExists()
    }

    @Test
    fun linkingATvPostsTheCodeAndShowsTheResult() {
        server.route("api/profile.php?action=link_tv_code") { req ->
            if (field(req, "code") == "482913") """{"status":"success","message":"Smart TV linked successfully!"}"""
            else """{"status":"error","message":"Invalid or expired code."}"""
        }
        profileScreen()
        waitFor("Grace Namu")
        compose.onNode(hasScrollAction()).performScrollToNode(hasText("Link to Smart TV"))
        compose.onNodeWithText("Link to Smart TV").performScrollTo().performClick()
        compose.onNodeWithText("TV Code").performTextReplacement("000000")
        compose.onNodeWithText("Link TV").performClick()
        waitFor("Invalid or expired code.")

        compose.onNodeWithText("TV Code").performTextReplacement("482913")
        compose.onNodeWithText("Link TV").performClick()
        waitFor("Smart TV linked successfully!")
        assertEquals(listOf("000000", "482913"), posted("link_tv_code").map { field(it, "code") })
        assertEquals("7", field(posted("link_tv_code").last(), "user_id"))
        compose.onAllNodesWithText("TV Code").assertCountEquals(0)
    }

    @Test
    fun logoutEndsTheServerSessionAndClearsTheStoredSessionAndHistory() {
        runBlocking { playbackDao.savePosition(PlaybackItem("http://x/a.m3u8", 5_000, 9_000, "Kampala Nights")) }
        var loggedOut = false
        profileScreen { loggedOut = true }
        waitFor("Grace Namu")
        compose.onNode(hasScrollAction()).performScrollToNode(hasText("Logout"))
        compose.onNodeWithText("Logout").performScrollTo().performClick()
        waitUntil { loggedOut }

        val logout = posted("logout_session").single()
        assertEquals("7", field(logout, "user_id"))
        assertEquals("phone-1", field(logout, "device_id"))
        assertFalse(runBlocking { session.isLoggedIn.first() })
        assertEquals(0, runBlocking { session.userId.first() })
        assertTrue(runBlocking { playbackDao.getAllHistory().first() }.isEmpty())
    }

    @Test
    fun watchHistoryListsWhatThePlayerSavedResumesAndClears() {
        runBlocking {
            playbackDao.savePosition(PlaybackItem("http://x/kn.m3u8", 60_000, 120_000, "Kampala Nights", "http://x/kn.png", "movie", "101"))
        }
        var played: List<String?>? = null
        var details: Pair<String, String>? = null
        show {
            WatchHistoryScreen({}, { url, title, _, type, id, image -> played = listOf(url, title, type, id, image) },
                { type, id -> details = type to id }, it)
        }
        waitFor("Kampala Nights")
        compose.onNodeWithText("1:00 / 2:00").assertExists()
        compose.onNodeWithText("Kampala Nights").performClick()
        assertEquals(listOf("http://x/kn.m3u8", "Kampala Nights", "movie", "101", "http://x/kn.png"), played)
        compose.onNode(hasContentDescription("Details")).performClick()
        assertEquals("movie" to "101", details)

        compose.onNodeWithText("Clear All").performClick()
        waitFor("No watch history yet")
    }
}
