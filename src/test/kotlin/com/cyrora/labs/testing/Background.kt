package com.cyrora.labs.testing

import android.app.Application
import android.app.Service
import android.os.Looper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf

/** Runs [block] on a worker while the test thread (Robolectric's main looper) keeps running posted work. */
fun <T> offMain(block: suspend () -> T): T {
    val result = CoroutineScope(Dispatchers.IO).async { block() }
    while (!result.isCompleted) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
    return runBlocking { result.await() }
}

/** Polls [probe] (idling the main looper) until it gives a non-null value. */
fun <T : Any> awaitValue(timeoutMs: Long = 10_000, probe: suspend () -> T?): T {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        runBlocking { probe() }?.let { return it }
        check(System.currentTimeMillis() < end) { "timed out" }
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }
}

/** Hands every service start the app made so far to [service], as the platform would. */
fun serveStarted(app: Application, service: Service): Int {
    var startId = 0
    while (true) service.onStartCommand(shadowOf(app).nextStartedService ?: return startId, 0, ++startId)
}
