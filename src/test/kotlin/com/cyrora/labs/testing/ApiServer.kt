package com.cyrora.labs.testing

import com.cyrora.labs.data.remote.CyroraApiService
import com.cyrora.labs.di.NetworkModule
import java.util.concurrent.CopyOnWriteArrayList
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.rules.ExternalResource

/**
 * A MockWebServer that the app's own NetworkModule talks to (through the cyrora.baseUrl setting).
 * Replies are routed by path and, where given, by `action` (query or form field); unrouted requests
 * get a 404. Every request is kept in [requests].
 */
class ApiServer : ExternalResource() {
    val server = MockWebServer()
    val requests = CopyOnWriteArrayList<RecordedRequest>()
    private val routes = CopyOnWriteArrayList<Pair<String, (RecordedRequest) -> String>>()

    /** The API as the app builds it. */
    val api: CyroraApiService by lazy { NetworkModule.provideCyroraApiService(NetworkModule.provideRetrofit()) }

    /** Answers `api/<path>` (and, with "path?action", only that action) with the body [reply] gives. */
    fun route(path: String, reply: (RecordedRequest) -> String) {
        routes.add(0, path to reply)
    }

    fun route(path: String, body: String) = route(path) { body }

    override fun before() {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                requests += request
                val path = request.requestUrl!!.encodedPath.removePrefix("/")
                val action = request.requestUrl!!.queryParameter("action") ?: field(request, "action")
                val reply = routes.firstOrNull { (key, _) ->
                    key == path || key == "$path?action=$action"
                }?.second ?: return MockResponse().setResponseCode(404)
                return MockResponse().setHeader("Content-Type", "application/json").setBody(reply(request))
            }
        }
        server.start()
        System.setProperty("cyrora.baseUrl", server.url("/").toString())
    }

    override fun after() {
        System.clearProperty("cyrora.baseUrl")
        server.shutdown()
    }

    /** The requests made to `api/<path>`. */
    fun requestsTo(path: String): List<RecordedRequest> =
        requests.filter { it.requestUrl!!.encodedPath == "/$path" }

    companion object {
        /** A form field of a POST body, decoded. */
        fun field(request: RecordedRequest, name: String): String? =
            request.body.clone().readUtf8().split('&').map { it.split('=', limit = 2) }
                .firstOrNull { it[0] == name }?.getOrNull(1)?.let { java.net.URLDecoder.decode(it, "UTF-8") }
    }
}
