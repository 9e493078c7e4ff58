/*
 * Checks the sign-in, registration and password-reset flows of AuthScreen, using the real
 * AuthViewModel, AuthRepository and SessionManager against the local API server. Each test starts
 * with a cleared session, a login route and the screen set up. It then types into fields found by
 * their labels and checks three things: the message shown, the requests the server received, and
 * what the session stored. signedIn counts the screen's success callback, so it stays 0 on failure
 * and becomes 1 on success.
 */
package com.cyrora.labs.ui.auth

import androidx.activity.ComponentActivity
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.cyrora.labs.data.local.SessionManager
import com.cyrora.labs.data.repository.AuthRepository
import com.cyrora.labs.testing.ApiServer
import com.cyrora.labs.testing.ApiServer.Companion.field
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import okhttp3.mockwebserver.RecordedRequest

@RunWith(AndroidJUnit4::class)
class AuthScreenTest {
    @get:Rule(order = 0)
    val server = ApiServer()

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<ComponentActivity>()

    /**
     * A getter, so the application is read from the activity only when used, after the compose
     * rule has launched it.
     */
    private val app get() = compose.activity.application
    private var signedIn = 0

    /**
     * Only the expected password gets the success body; its user fields are the values
     * rightPasswordStoresTheSessionAndSignsIn later reads back from the session.
     */
    private val login = { req: RecordedRequest ->
        if (field(req, "password") == "premium123") {
            """{"status":"success","message":"Welcome back","user_id":7,"user_name":"Grace","user_email":"grace@cyrora.test","user_phone":"+256701234567","exp_date":4102444800}"""
        } else {
            """{"status":"error","message":"Invalid email or password."}"""
        }
    }

    @Before
    fun start() {
        runBlocking { SessionManager(app).clearSession() }
        // The route key includes the action query, so login, register and reset each get their own
        // handler.
        server.route("api/login.php?action=login", login)
        compose.setContent {
            AuthScreen({ signedIn++ }, AuthViewModel(AuthRepository(server.api, SessionManager(app)), SessionManager(app)))
        }
    }

    private fun type(label: String, text: String) = compose.onNodeWithText(label).performTextInput(text)

    /**
     * Polls the semantics tree for up to 5 s, for messages that only appear after a network
     * response.
     */
    private fun awaitText(text: String) = compose.waitUntil(5000) {
        compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty()
    }

    @Test
    fun emptyFieldsShowTheMessageAndCallNothing() {
        compose.onNodeWithText("Sign In").performClick()
        compose.onNodeWithText("Fields cannot be empty").assertExists()
        // The empty-field check happens in the screen or view model, before any request is made.
        assertTrue(server.requests.isEmpty())
    }

    @Test
    fun wrongPasswordShowsTheServersMessage() {
        type("Email Address", "grace@cyrora.test")
        type("Password", "wrong")
        compose.onNodeWithText("Sign In").performClick()
        // The server's own message is shown word for word.
        awaitText("Invalid email or password.")
        assertEquals(0, signedIn)
        assertFalse(runBlocking { SessionManager(app).isLoggedIn.first() })
    }

    @Test
    fun rightPasswordStoresTheSessionAndSignsIn() {
        type("Email Address", "grace@cyrora.test")
        type("Password", "premium123")
        compose.onNodeWithText("Sign In").performClick()
        // waitForIdle inside the condition lets the response's recomposition and callback run
        // between polls.
        compose.waitUntil(5000) { compose.waitForIdle(); signedIn == 1 }

        val session = SessionManager(app)
        runBlocking {
            assertEquals(7, session.userId.first())
            assertEquals("Grace", session.userName.first())
            assertEquals("grace@cyrora.test", session.userEmail.first())
            assertEquals("+256701234567", session.userPhone.first())
            assertEquals(4102444800L, session.expDate.first())
            // The device id sent in the login form must match the one the session holds. single()
            // also fails unless exactly one request was made.
            assertEquals(session.deviceId.first(), field(server.requests.single(), "device_id"))
        }
    }

    @Test
    fun registerNeedsTermsAndANameThenCreatesTheAccount() {
        // Echoes the submitted name and email back, so the stored session reflects what the form
        // sent.
        server.route("api/login.php?action=register") { req ->
            """{"status":"success","user_id":12,"user_name":"${field(req, "name")}","user_email":"${field(req, "email")}","exp_date":0}"""
        }
        compose.onNodeWithText("New here? Create Account").performClick()
        type("Email Address", "new@cyrora.test")
        type("Password", "secret12")
        compose.onNodeWithText("Sign Up").performClick()
        // The terms check comes first: with no name typed, the terms message is the one shown.
        compose.onNodeWithText("Please accept the Privacy Policy and Terms of Service").assertExists()

        compose.onNodeWithText("I accept the Privacy Policy and Terms of Service").performClick()
        compose.onNodeWithText("Sign Up").performClick()
        awaitText("Name is required for registration")
        // Neither the terms check nor the name check sent a request.
        assertTrue(server.requests.isEmpty())

        type("Full Name", "Nia")
        compose.onNodeWithText("Sign Up").performClick()
        compose.waitUntil(5000) { compose.waitForIdle(); signedIn == 1 }
        // The only request sent is the final registration, carrying the typed name.
        assertEquals("Nia", field(server.requests.single(), "name"))
        assertEquals(12, runBlocking { SessionManager(app).userId.first() })
    }

    @Test
    fun resetPasswordSendsTheNewPasswordAndShowsSuccess() {
        server.route("api/login.php?action=reset_password") { req ->
            if (field(req, "email") == "grace@cyrora.test") """{"status":"success"}"""
            else """{"status":"error","message":"No account found with this email."}"""
        }
        compose.onNodeWithText("Forgot Password?").performClick()
        type("Account Email", "nobody@cyrora.test")
        type("New Password", "fresh123")
        compose.onNodeWithText("Reset").performClick()
        // The first attempt uses an unknown email, so the route answers with its error message.
        awaitText("No account found with this email.")

        // Replaces the email field's text rather than appending to it; the new password stays as
        // typed.
        compose.onNodeWithText("Account Email").performTextReplacement("grace@cyrora.test")
        compose.onNodeWithText("Reset").performClick()
        awaitText("Password updated successfully. Please sign in.")
        // After a successful reset the "Reset Password" text is gone.
        compose.onNodeWithText("Reset Password").assertDoesNotExist()
        // The last request is the successful reset, and it carries the new password.
        assertEquals("fresh123", field(server.requests.last(), "password"))
    }
}
