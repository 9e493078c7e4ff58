/*
 * Checks the push service against the mock server and the shadow NotificationManager. A data-only
 * movie message becomes a notification. The notification's intent carries FCM_TYPE and
 * FCM_POST_ID, and when MainActivity is launched with it, the movie's details are fetched and
 * shown. The session decides the rest: with notifications disabled nothing is posted, and a new
 * token reaches the server only once a user is signed in. Each test starts signed out and builds
 * the service through Robolectric, so its creation and injection run as in the app.
 */
package com.cyrora.labs.service

import android.app.NotificationManager
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.cyrora.labs.CyroraApp
import com.cyrora.labs.MainActivity
import com.cyrora.labs.data.local.SessionManager
import com.cyrora.labs.testing.ApiServer
import com.google.firebase.messaging.RemoteMessage
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.StandardTestDispatcher
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

@OptIn(ExperimentalTestApi::class)
@RunWith(AndroidJUnit4::class)
class PushTest {
    @get:Rule(order = 0)
    val server = ApiServer()

    // Effects run on the main thread as in the app (the test's default unconfined dispatcher would
    // resume them on the thread that answered, where navigation refuses to run).
    @get:Rule(order = 1)
    val compose = createEmptyComposeRule(StandardTestDispatcher())

    private val app = ApplicationProvider.getApplicationContext<CyroraApp>()
    private val session = SessionManager(app)
    /**
     * A getter, so each read asks the shadow again and sees notifications posted since the last
     * read.
     */
    private val notifications get() = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications

    @Before
    fun signedOut() = runBlocking { session.clearSession() }

    /**
     * A fresh service per call; each is created before use, so its dependencies are injected.
     */
    private fun service() = Robolectric.buildService(CyroraFirebaseMessagingService::class.java).create().get()

    /**
     * Data only, no notification payload: title, body, type and post_id all arrive as data.
     */
    private fun movieMessage() = RemoteMessage.Builder("all_users@fcm.example")
        .setData(mapOf("title" to "New on CyroRa", "body" to "Night Signal is here", "type" to "movie", "post_id" to "104"))
        .build()

    @Test
    fun aMovieMessageBecomesANotificationThatOpensItsDetails() {
        // A stored session with an expiry lets MainActivity open with a signed-in user.
        runBlocking { session.saveUserSession(7, "Grace", "grace@cyrora.test", expDate = 4102444800L) }
        server.route("api/details.php", """{"status":"success","data":{"id":"104","video_title":"Night Signal","video_access":"Free"}}""")
        // MainActivity also loads home data, so that path gets an empty success reply.
        server.route("api/home.php", """{"status":"success","data":{}}""")
        service().onMessageReceived(movieMessage())

        // single() also fails the test if more than one notification was posted.
        val intent = shadowOf(notifications.single().contentIntent).savedIntent
        assertEquals("movie" to "104", intent.getStringExtra("FCM_TYPE") to intent.getStringExtra("FCM_POST_ID"))

        // use closes the activity after the wait. The wait gives up after 20 s if "Night Signal"
        // never shows.
        ActivityScenario.launch<MainActivity>(intent).use {
            compose.waitUntil(20_000) { compose.onAllNodesWithText("Night Signal").fetchSemanticsNodes().isNotEmpty() }
        }
        // The details request asked for id 104, the post_id from the message.
        assertEquals("104", server.requestsTo("api/details.php").first().requestUrl!!.queryParameter("id"))
    }

    @Test
    fun withNotificationsOffNothingIsPosted() {
        // Signed out here, so only the disabled setting is in play.
        runBlocking { session.setNotificationsEnabled(false) }
        service().onMessageReceived(movieMessage())
        assertTrue(notifications.isEmpty())
    }

    @Test
    fun aNewTokenIsSentOnlyForASignedInUser() {
        server.route("api/save_onesignal_id.php", """{"status":"success"}""")
        // Sent while signed out, so no request should go out for this token.
        service().onNewToken("token-signed-out")
        runBlocking { session.saveUserSession(7, "Grace", "grace@cyrora.test") }
        service().onNewToken("token-7")

        // single() shows that only the signed-in token was sent.
        val sent = server.requestsTo("api/save_onesignal_id.php").single()
        // user_id and onesignal_id are read from the form body of that one request.
        assertEquals("7" to "token-7", ApiServer.field(sent, "user_id") to ApiServer.field(sent, "onesignal_id"))
    }
}
