/*
 * Checks SessionManager's stored session, device id and recent-search list on the test context.
 * Each test starts from a cleared session, then reads values back through the manager's flows with
 * first(). Together the tests fix the defaults when nothing is stored. A phone value of "Not
 * added" reads back as null. The device id is created once, and the search history is trimmed,
 * capped and ordered newest first.
 */
package com.cyrora.labs.data

import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.cyrora.labs.data.local.SessionManager
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class SessionManagerTest {
    private val session = SessionManager(ApplicationProvider.getApplicationContext())

    @Before
    fun clear() = runBlocking { session.clearSession() }

    @Test
    fun sessionIsStoredReadBackAndCleared() = runBlocking {
        assertFalse(session.isLoggedIn.first())
        // With nothing stored, user id reads 0 and expiry 0L rather than null.
        assertEquals(0, session.userId.first())
        assertEquals(0L, session.expDate.first())

        session.saveUserSession(id = 7, name = "Grace", email = "grace@cyrora.test", phone = "Not added", expDate = 4102444800L)

        assertTrue(session.isLoggedIn.first())
        assertEquals(7, session.userId.first())
        assertEquals("Grace", session.userName.first())
        assertEquals(4102444800L, session.expDate.first())
        // The phone "Not added" is saved but reads back as null.
        assertNull(session.userPhone.first())

        session.clearSession()
        assertFalse(session.isLoggedIn.first())
        // Clearing also removes the device id.
        assertEquals("", session.deviceId.first())
    }

    @Test
    fun deviceIdIsCreatedOnceAndKept() = runBlocking {
        val id = session.getOrCreateDeviceId()
        assertTrue(id.isNotEmpty())
        // A second call returns the stored id instead of making a new one.
        assertEquals(id, session.getOrCreateDeviceId())
        assertEquals(id, session.deviceId.first())
    }

    @Test
    fun recentSearchesAreTrimmedNewestFirstAndCapped() = runBlocking {
        (1..9).forEach { session.addSearchQuery("query $it") }
        session.addSearchQuery("  query 10 ")
        session.addSearchQuery("   ")
        val recent = session.recentSearches.first().toList()
        // Ten queries are capped to the 8 newest, query 10 down to query 3. The blank one is
        // dropped.
        assertEquals(8, recent.size)
        assertEquals(listOf("query 10", "query 9", "query 8"), recent.take(3))
        // "query 8 " trims to an existing entry and moves it to the front, ahead of query 10 and
        // query 9.
        session.addSearchQuery("query 8 ")
        assertEquals(listOf("query 8", "query 10", "query 9"), session.recentSearches.first().take(3))
    }
}
