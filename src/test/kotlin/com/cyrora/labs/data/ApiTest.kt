/*
 * Checks how HomeRepository and the raw API service read the mock server's replies. The repository
 * turns a status error into a Result failure carrying the server's message. Request query
 * parameters are checked as they were sent.
 */
package com.cyrora.labs.data

import androidx.test.ext.junit.runners.AndroidJUnit4
import com.cyrora.labs.data.repository.HomeRepository
import com.cyrora.labs.testing.ApiServer
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class ApiTest {
    @get:Rule
    val server = ApiServer()

    @Test
    fun moviesPageIsFetchedAndAFailedReplyBecomesAFailure() = runBlocking {
        val repository = HomeRepository(server.api)
        // Page 2 gets a movie list; every other page gets a status error.
        server.route("api/movies.php") { request ->
            if (request.requestUrl!!.queryParameter("page") == "2") {
                """{"status":"success","data":[{"id":"101","video_title":"Kampala Nights","video_access":"Paid"}]}"""
            } else {
                """{"status":"error","message":"No movies found"}"""
            }
        }

        val movies = repository.getMovies(page = 2, genreId = "3", langId = null).getOrThrow()
        assertEquals("Kampala Nights", movies.single().title)
        // With a null langId no language parameter is sent, and genreId is sent as genre_id.
        assertEquals("/api/movies.php?page=2&genre_id=3", server.requests.first().path)

        val failure = repository.getMovies(page = 3, genreId = null, langId = null)
        // The error reply becomes a failure whose message is the server's text, not an exception
        // from parsing.
        assertEquals("No movies found", failure.exceptionOrNull()?.message)
    }

    @Test
    fun aSubscriptionGivenAsAPlainValueReadsAsNone() = runBlocking {
        // subscription_plan comes as an empty string rather than an object, and must parse to null
        // without failing.
        server.route("api/profile.php", """{"status":"success","data":{"id":7,"name":"Sam","subscription_plan":""}}""")
        val profile = server.api.getProfile(7)
        assertEquals("Sam", profile.data!!.name)
        assertNull(profile.data!!.subscriptionPlan)
    }
}
