package com.cyrora.labs.data

import androidx.test.ext.junit.runners.AndroidJUnit4
import com.cyrora.labs.data.repository.HomeRepository
import com.cyrora.labs.di.NetworkModule
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class ApiTest {
    private val server = MockWebServer().apply { start() }
    private val api = run {
        System.setProperty("cyrora.baseUrl", server.url("/").toString())
        NetworkModule.provideCyroraApiService(NetworkModule.provideRetrofit())
    }

    @After
    fun stop() {
        System.clearProperty("cyrora.baseUrl")
        server.shutdown()
    }

    @Test
    fun moviesPageIsFetchedAndAFailedReplyBecomesAFailure() = runBlocking {
        val repository = HomeRepository(api)
        server.enqueue(MockResponse().setBody("""{"status":"success","data":[{"id":"101","video_title":"Kampala Nights","video_access":"Paid"}]}"""))
        server.enqueue(MockResponse().setBody("""{"status":"error","message":"No movies found"}"""))

        val movies = repository.getMovies(page = 2, genreId = "3", langId = null).getOrThrow()
        assertEquals("Kampala Nights", movies.single().title)
        assertEquals("/api/movies.php?page=2&genre_id=3", server.takeRequest().path)

        val failure = repository.getMovies(page = 3, genreId = null, langId = null)
        assertEquals("No movies found", failure.exceptionOrNull()?.message)
    }

    @Test
    fun aSubscriptionGivenAsAPlainValueReadsAsNone() = runBlocking {
        server.enqueue(MockResponse().setBody("""{"status":"success","data":{"id":7,"name":"Sam","subscription_plan":""}}"""))
        val profile = api.getProfile(7)
        assertEquals("Sam", profile.data!!.name)
        assertNull(profile.data!!.subscriptionPlan)
        assertTrue(server.takeRequest().path!!.startsWith("/api/profile.php?user_id=7"))
    }
}
