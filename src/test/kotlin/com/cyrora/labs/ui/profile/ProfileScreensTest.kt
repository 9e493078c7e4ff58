/*
 * Tests the profile, edit profile, linked devices, watch history, subscription and settings
 * screens, each with a real ProfileViewModel over the ApiServer's API, a SessionManager, the app's
 * Room database and a DownloadRepository. signIn stores a session and routes profile.php to a
 * small in-memory profile: requests with an action get a bare success, a POST without action
 * replaces the stored name, and anything else returns the profile built from name, phoneVerified
 * and expDate at that moment; tests add routes of their own for specific actions. Every view model
 * made through viewModel is kept so finish can cancel it, flush one DataStore write and close the
 * database after each test.
 */
package com.cyrora.labs.ui.profile

import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.Color
import androidx.core.view.children
import com.cyrora.labs.ui.theme.ZfliXUGTheme
import java.io.File
import java.time.Duration
import org.robolectric.Shadows.shadowOf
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
    /**
     * Ordered before the compose rule so the server runs before any screen loads.
     */
    @get:Rule(order = 0)
    val server = ApiServer()

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<ComponentActivity>()

    /**
     * Robolectric's application, shared by the session, the database and the repository.
     */
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val session = SessionManager(app)
    /**
     * One database per test instance; finish closes it.
     */
    private val db = DatabaseModule.provideAppDatabase(app)
    private val playbackDao = DatabaseModule.providePlaybackDao(db)

    // The profile the server holds; an update (profile.php POST without action) changes the name.
    private var name = "Grace Namu"
    /**
     * Becomes 1 once the right code is verified, so the next profile load reports the phone as
     * verified.
     */
    private var phoneVerified = 0
    /**
     * The profile's expiry, read by the route on each request; the payment tests set it to 0 and a
     * success status sets it back.
     */
    private var expDate = 4102444800L
    /**
     * Lazy, since the server url is known only once the server rule has started.
     */
    private val image by lazy { server.server.url("/media/avatar/7.png").toString() }

    @Before
    fun signIn() = runBlocking {
        session.clearSession()
        // The stored name differs from the server's, so the profile test can see the load
        // overwrite it.
        session.saveUserSession(id = 7, name = "Grace", email = "grace@cyrora.test")
        // The device id later posted with logout_session.
        session.setDeviceId("phone-1")
        server.route("api/profile.php") { req ->
            when {
                // Any request naming an action gets a bare success unless a test routes that
                // action itself.
                action(req) != null -> """{"status":"success"}"""
                // A POST without action is an update: the posted name becomes the profile's name
                // for later loads.
                req.method == "POST" -> { name = field(req, "name")!!; """{"status":"success"}""" }
                else -> """{"status":"success","data":{"id":7,"name":"$name","email":"grace@cyrora.test",
                    "phone":"+256701234567","is_phone_verified":$phoneVerified,"user_image":"$image",
                    "user_address":"Plot 4, Kampala","exp_date":$expDate,
                    "subscription_plan":{"plan_name":"Monthly Premium","exp_date":$expDate}}}"""
            }
        }
    }

    /**
     * Every view model a test creates, so finish can cancel each of them.
     */
    private val viewModels = mutableListOf<ProfileViewModel>()

    @After
    fun finish() {
        // DataStore is shared by the whole JVM and runs each edit on its caller's main looper: stop
        // the view models and let their last session writes through before the next test.
        viewModels.forEach { it.viewModelScope.cancel() }
        // DataStore applies updates one at a time, so once this write finishes the earlier ones
        // have finished too.
        val flushed = CoroutineScope(Dispatchers.IO).async { session.setLastReviewPromptTime(0) }
        // waitUntil idles the main looper while it waits, where the comment above says the edits
        // run.
        waitUntil { flushed.isCompleted }
        // Closed last, after the view models that used it have stopped.
        db.close()
    }

    private fun viewModel() = ProfileViewModel(
        server.api, session, playbackDao, DownloadRepository(app, DatabaseModule.provideDownloadDao(db)), app
    ).also { viewModels += it }

    /**
     * The action can come in the query string or as a posted field; the query wins when both are
     * there.
     */
    private fun action(req: RecordedRequest) = req.requestUrl!!.queryParameter("action") ?: field(req, "action")

    /**
     * The profile.php requests naming this action, in the order received.
     */
    private fun posted(action: String) = server.requestsTo("api/profile.php").filter { action(it) == action }

    /** Waits for a condition while the main looper runs (the view models' coroutines resume there). */
    private fun waitUntil(condition: () -> Boolean) = compose.waitUntil(5_000) { compose.waitForIdle(); condition() }

    /**
     * Returns once any node shows exactly this text, failing after 5 s.
     */
    private fun waitFor(text: String) =
        compose.waitUntil(5_000) { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    /**
     * All callbacks are no-ops except onLogout, the ninth argument.
     */
    private fun profileScreen(onLogout: () -> Unit = {}) = show { ProfileScreen({}, {}, {}, {}, {}, {}, {}, {}, onLogout, it) }

    /**
     * Each call builds a new view model, registers it for cleanup and sets the content; setContent
     * may run only once per test, so each test calls show once.
     */
    private fun show(screen: @Composable (ProfileViewModel) -> Unit) {
        val viewModel = viewModel()
        compose.setContent { screen(viewModel) }
    }

    @Test
    fun profileShowsNameEmailAndPlanAndKeepsTheStoredImageAndAddress() {
        profileScreen()
        // The server's name appears rather than the stored one, since the load replaces it.
        waitFor("Grace Namu")
        compose.onNodeWithText("grace@cyrora.test").assertExists()
        compose.onNodeWithText("Monthly Premium").assertExists()
        // The mirrored session keeps the image and address the profile carries
        waitUntil { runBlocking { session.userName.first() } == "Grace Namu" }
        // The image url comes from the same server, so its full url is compared.
        assertEquals(image, runBlocking { session.userImage.first() })
        assertEquals("Plot 4, Kampala", runBlocking { session.userAddress.first() })
    }

    @Test
    fun editingTheNamePostsItAndShowsIt() {
        show { EditProfileScreen({}, it) }
        waitFor("Grace Namu")
        // The text field is found by its current value, the loaded name.
        compose.onNodeWithText("Grace Namu").performTextReplacement("Grace N. Okello")
        compose.onNodeWithText("Save Changes").performScrollTo().performClick()
        waitFor("Profile updated successfully.")
        // The update is the only POST without an action.
        val update = server.requestsTo("api/profile.php").single { it.method == "POST" && action(it) == null }
        assertEquals("Grace N. Okello", field(update, "name"))
        assertNull(field(update, "password")) // a blank password is not sent
        compose.onNodeWithText("Grace N. Okello").assertExists()
    }

    @Test
    fun phoneOtpChecksTheNumberRefusesAWrongCodeAndVerifiesWithTheRightOne() {
        // This route answers only the OTP request; the generic profile route would give a bare
        // success.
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
        // Opens the phone verification dialog.
        compose.onNodeWithText("Verify").performClick()

        // A number starting 06 is refused before any request is sent.
        compose.onNodeWithText("Mobile Number").performTextReplacement("0612345678")
        compose.onNodeWithText("Send Code").performClick()
        waitFor("Phone number must start with 7 (e.g. 701234567).")
        // The refusal happens on the device: no OTP request was posted.
        assertTrue(posted("request_phone_otp").isEmpty())

        // Spaces and the leading 0 are dropped before posting: "0701 234 567" goes out as
        // "+256701234567".
        compose.onNodeWithText("Mobile Number").performTextReplacement("0701 234 567")
        compose.onNodeWithText("Send Code").performClick()
        waitFor("Verification Code")
        assertEquals("+256701234567", field(posted("request_phone_otp").single(), "phone"))

        // A five-digit code fails the local length check and is never posted, which is why only
        // two verify requests are counted below.
        compose.onNodeWithText("Verification Code").performTextReplacement("12345")
        compose.onNodeWithText("Confirm").performClick()
        waitFor("Please enter the 6-digit code received via SMS.")
        // A six-digit wrong code is posted, and the server's error message is shown.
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
        // Mutable so delete_device can drop an entry and the next get_devices leaves it out.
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

        // The second Logout belongs to the TV, as the assertion below expects id 12.
        compose.onAllNodesWithText("Logout")[1].performClick()
        // The list reloads without the removed device.
        compose.waitUntil(5_000) { compose.onAllNodesWithText("Living Room TV").fetchSemanticsNodes().isEmpty() }
        assertEquals("12", field(posted("delete_device").single(), "id")) // the database id
        compose.onNodeWithText("Pixel 8").assertExists()
    }

    @Test
    fun linkingATvPostsTheCodeAndShowsTheResult() {
        // Only 482913 links; any other code gets the error message.
        server.route("api/profile.php?action=link_tv_code") { req ->
            if (field(req, "code") == "482913") """{"status":"success","message":"Smart TV linked successfully!"}"""
            else """{"status":"error","message":"Invalid or expired code."}"""
        }
        profileScreen()
        waitFor("Grace Namu")
        // Scrolls the screen's scrollable container to the row first, since it may lie off screen.
        compose.onNode(hasScrollAction()).performScrollToNode(hasText("Link to Smart TV"))
        compose.onNodeWithText("Link to Smart TV").performScrollTo().performClick()
        compose.onNodeWithText("TV Code").performTextReplacement("000000")
        compose.onNodeWithText("Link TV").performClick()
        waitFor("Invalid or expired code.")

        compose.onNodeWithText("TV Code").performTextReplacement("482913")
        compose.onNodeWithText("Link TV").performClick()
        waitFor("Smart TV linked successfully!")
        assertEquals(listOf("000000", "482913"), posted("link_tv_code").map { field(it, "code") })
        // user_id comes from the signed-in session.
        assertEquals("7", field(posted("link_tv_code").last(), "user_id"))
        // After a successful link the code field is gone, so the dialog has closed.
        compose.onAllNodesWithText("TV Code").assertCountEquals(0)
    }

    @Test
    fun logoutEndsTheServerSessionAndClearsTheStoredSessionAndHistory() {
        // A saved position gives logout some history to clear.
        runBlocking { playbackDao.savePosition(PlaybackItem("http://x/a.m3u8", 5_000, 9_000, "Kampala Nights")) }
        var loggedOut = false
        profileScreen { loggedOut = true }
        waitFor("Grace Namu")
        compose.onNode(hasScrollAction()).performScrollToNode(hasText("Logout"))
        compose.onNodeWithText("Logout").performScrollTo().performClick()
        // Waits for onLogout before checking what the logout left behind.
        waitUntil { loggedOut }

        // The server session is ended with the session's user id and the device id set in signIn.
        val logout = posted("logout_session").single()
        assertEquals("7", field(logout, "user_id"))
        assertEquals("phone-1", field(logout, "device_id"))
        // The stored session is cleared: not logged in and user id back to 0.
        assertFalse(runBlocking { session.isLoggedIn.first() })
        assertEquals(0, runBlocking { session.userId.first() })
        // Watch history is cleared along with the session.
        assertTrue(runBlocking { playbackDao.getAllHistory().first() }.isEmpty())
    }

    @Test
    fun watchHistoryListsWhatThePlayerSavedResumesAndClears() {
        runBlocking {
            // Position 60 s of 120 s, shown below as "1:00 / 2:00".
            playbackDao.savePosition(PlaybackItem("http://x/kn.m3u8", 60_000, 120_000, "Kampala Nights", "http://x/kn.png", "movie", "101"))
        }
        var played: List<String?>? = null
        var details: Pair<String, String>? = null
        show {
            // The third callback argument is ignored; played collects url, title, type, id and
            // image in that order.
            WatchHistoryScreen({}, { url, title, _, type, id, image -> played = listOf(url, title, type, id, image) },
                { type, id -> details = type to id }, it)
        }
        waitFor("Kampala Nights")
        compose.onNodeWithText("1:00 / 2:00").assertExists()
        compose.onNodeWithText("Kampala Nights").performClick()
        assertEquals(listOf("http://x/kn.m3u8", "Kampala Nights", "movie", "101", "http://x/kn.png"), played)
        // The Details button opens details with the saved type and id.
        compose.onNode(hasContentDescription("Details")).performClick()
        assertEquals("movie" to "101", details)

        compose.onNodeWithText("Clear All").performClick()
        // Clear All leaves the empty state.
        waitFor("No watch history yet")
    }

    // --- Subscription and payment (the billing stand-in never confirms; only a test answers success)

    /** Runs the main looper's clock on, so the view model's 3 s polling delays pass. */
    private fun advanceUntil(condition: () -> Boolean) = compose.waitUntil(20_000) {
        // Each round advances the paused main looper one second, so three rounds pass one polling
        // delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        compose.waitForIdle()
        condition()
    }

    private fun payMonthlyByMobileMoney(statuses: List<String>) {
        // Starts the user without a plan so a successful payment visibly changes the expiry.
        expDate = 0
        server.route("api/plans.php", """{"status":"success","data":[
            {"id":"1","plan_name":"Weekly","plan_price":"5000","plan_duration":"1","plan_duration_type":"Week","plan_days":"7"},
            {"id":"2","plan_name":"Monthly","plan_price":"15000","plan_duration":"1","plan_duration_type":"Month","plan_days":"30"}]}""")
        server.route("api/subscription.php?action=get_gateways", """{"status":"success","data":[
            {"id":"relworx","gateway_name":"Mobile Money","gateway_short_info":"MTN and Airtel"},
            {"id":"livepay","gateway_name":"LivePay"}]}""")
        server.route("api/subscription.php?action=request_payment",
            """{"status":"success","data":{"internal_reference":"CYR-1","reference":"GW-1","payment_url":null}}""")
        var polls = 0
        server.route("api/subscription.php?action=check_status") {
            // Each check takes the next status and repeats the last one: with pending, pending,
            // failed, the third and later checks get failed.
            val status = statuses[minOf(polls++, statuses.lastIndex)]
            // Success also extends the plan, so the profile refresh that follows sees the new
            // expiry.
            if (status == "success") expDate = 4102444800L
            """{"status":"$status","message":"The payment was not confirmed. No money was taken."}"""
        }
        show { SubscriptionScreen({}, it) }
        waitFor("Monthly")
        // Selecting Monthly makes the continue button name that plan.
        compose.onNodeWithText("Monthly").performClick()
        compose.onNodeWithText("Continue with Monthly").performClick()
        waitFor("Mobile Money")
        compose.onNodeWithText("LivePay").assertExists()
        compose.onNodeWithText("Mobile Money").performClick()
        compose.onNodeWithText("Pay with Mobile Money").performClick()
        // A number starting with 6 leaves no Pay button, so nothing can be paid.
        compose.onNodeWithText("Phone (7XXXXXXXX)").performTextReplacement("612345678")
        compose.onAllNodesWithText("Pay UGX 15000").assertCountEquals(0)
        compose.onNodeWithText("Phone (7XXXXXXXX)").performTextReplacement("701234567")
        compose.onNodeWithText("Pay UGX 15000").performClick()
        waitFor("Enter your Mobile Money PIN when prompted on your phone.")
        val request = server.requestsTo("api/subscription.php").single { action(it) == "request_payment" }
        // The phone is posted with a leading 0 before the nine digits entered, and the gateway is
        // the chosen gateway's id.
        assertEquals(listOf("7", "2", "0701234567", "relworx"), listOf("user_id", "plan_id", "phone", "gateway").map { field(request, it) })
    }

    /**
     * Status checks in the order they arrived.
     */
    private fun statusChecks() = server.requestsTo("api/subscription.php").filter { action(it) == "check_status" }

    @Test
    fun aPendingPaymentKeepsPollingThenTheFailureShowsAndNothingUnlocks() {
        payMonthlyByMobileMoney(listOf("pending", "pending", "failed"))
        advanceUntil { compose.onAllNodesWithText("The payment was not confirmed. No money was taken.").fetchSemanticsNodes().isNotEmpty() }
        // Polling stops at the first failed answer: pending, pending, failed makes three checks.
        assertEquals(3, statusChecks().size)
        // Each check sends the internal reference returned by request_payment.
        assertEquals("CYR-1", statusChecks().last().requestUrl!!.queryParameter("internal_reference"))
        // The session's expiry stays 0, so nothing unlocked.
        assertEquals(0L, runBlocking { session.expDate.first() })
        compose.onAllNodesWithText("Payment successful! Your subscription is now active.").assertCountEquals(0)
    }

    @Test
    fun aSuccessAnswerRefreshesTheProfile() {
        payMonthlyByMobileMoney(listOf("pending", "success"))
        advanceUntil { compose.onAllNodesWithText("Payment successful! Your subscription is now active.").fetchSemanticsNodes().isNotEmpty() }
        // The success answer makes the view model reload the profile, which now carries the new
        // expiry.
        waitUntil { runBlocking { session.expDate.first() } == 4102444800L }
        // Two checks: one pending, then success ends the polling.
        assertEquals(2, statusChecks().size)
    }

    // --- Settings

    private fun settingsScreen(onWebView: (String, String) -> Unit = { _, _ -> }) = show { SettingsScreen({}, onWebView, it) }

    @Test
    fun choosingLightStoresItAndTheThemeFollows() {
        // Captured from the composition so the test can see the color the theme produced.
        var background = Color.Unspecified
        show { viewModel ->
            // As MainActivity applies the stored mode
            val mode by session.darkMode.collectAsState("dark")
            // Any mode other than "light" counts as dark.
            ZfliXUGTheme(darkTheme = mode != "light") {
                background = MaterialTheme.colorScheme.background
                SettingsScreen({}, { _, _ -> }, viewModel)
            }
        }
        waitFor("App Theme")
        compose.onNodeWithText("App Theme").performScrollTo().performClick()
        compose.onNodeWithText("Light Theme").performClick()
        waitUntil { runBlocking { session.darkMode.first() } == "light" }
        // The light scheme's background is expected to be white.
        waitUntil { background == Color.White }
        // The theme row now shows the chosen mode.
        compose.onNodeWithText("Light").assertExists()
    }

    @Test
    fun clearCacheReportsTheFreedSize() {
        // Writes 3 MiB, which the screen reports as "3.0 MB".
        File(app.cacheDir, "thumbs").apply { mkdirs() }.resolve("a.bin").writeBytes(ByteArray(3 * 1024 * 1024))
        settingsScreen()
        waitFor("Clear Cache")
        compose.onNodeWithText("Clear Cache").performScrollTo().performClick()
        compose.onNodeWithText("Clear").performClick()
        waitFor("Cleared 3.0 MB of cached files")
        // The file itself is deleted, not only counted.
        assertFalse(File(app.cacheDir, "thumbs/a.bin").exists())
    }

    @Test
    fun theUpdateCheckAsksForThePhoneBuildAndOffersOnlyANewerOne() {
        // Read on each request, so the second check gets 18.
        var versionCode = 17
        server.route("api/check_update.php") {
            """{"status":"success","version_code":$versionCode,"version_name":"1.8","update_url":"http://x/cyrora.apk"}"""
        }
        settingsScreen()
        waitFor("Check for Updates")
        compose.onNodeWithText("Check for Updates").performScrollTo().performClick()
        // Version 17 is not newer, so no update is offered.
        waitFor("You are on the latest version.")
        compose.mainClock.advanceTimeBy(5_000) // the snackbar goes and uncovers the row

        versionCode = 18
        compose.onNodeWithText("Check for Updates").performScrollTo().performClick()
        waitFor("Update Available")
        compose.onNodeWithText("A new version of the app is available.").assertExists()
        // Both checks ask for the mobile build through type=mobile.
        assertEquals(listOf("mobile", "mobile"), server.requestsTo("api/check_update.php").map { it.requestUrl!!.queryParameter("type") })
    }

    @Test
    fun aboutOpensTheWebViewWithItsUrl() {
        // Snapshot state: once Settings asks for a page, the composable shows WebViewScreen in its
        // place.
        var page by mutableStateOf<Pair<String, String>?>(null)
        show { viewModel ->
            // As the WebView route does with the page Settings asks for
            page?.let { (url, title) -> WebViewScreen(url, title) {} } ?: SettingsScreen({}, { url, title -> page = url to title }, viewModel)
        }
        waitFor("About Us")
        compose.onNodeWithText("About Us").performScrollTo().performClick()
        // Flattens the view tree, this view first, so the WebView inside the compose hierarchy can
        // be found.
        fun View.all(): List<View> = listOf(this) + ((this as? ViewGroup)?.children?.flatMap { it.all() }?.toList() ?: emptyList())
        waitUntil { compose.activity.window.decorView.all().any { it is WebView } }
        val webView = compose.activity.window.decorView.all().filterIsInstance<WebView>().single()
        // The url comes from the shadow WebView's last load.
        assertEquals("https://videoportal.example/about", shadowOf(webView).lastLoadedUrl)
        // The page title is shown above the WebView.
        compose.onNodeWithText("About Us").assertExists()
    }

    @Test
    fun rateFallsBackToTheStoreListingWithoutPlay() {
        settingsScreen()
        waitFor("Rate CyroRa TV")
        compose.onNodeWithText("Rate CyroRa TV").performScrollTo().performClick()
        waitFor("Thank you for supporting CyroRa TV!")
        assertEquals("market://details?id=com.cyrora.labs", shadowOf(app).nextStartedActivity.data.toString())
    }
}
