package com.cyrora.labs.host

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import androidx.test.core.app.ActivityScenario
import java.io.File
import java.util.concurrent.TimeUnit
import org.robolectric.Shadows.shadowOf

/**
 * The host's part of a run on this machine: starts the real CyroraApp and [activity] against the
 * server that -Dcyrora.baseUrl names, lets the main thread and the network run for [seconds], and
 * saves the screen to [png].
 */
fun <A : Activity> runOnHost(activity: Class<A>, seconds: Int, png: String) {
    ActivityScenario.launch(activity).use { scenario ->
        lateinit var screen: Bitmap
        scenario.onActivity { screen = Bitmap.createBitmap(it.window.decorView.width, it.window.decorView.height, Bitmap.Config.ARGB_8888) }
        val end = System.currentTimeMillis() + seconds * 1000L
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS)
            // A device draws every frame (Compose lays out new content while drawing); Robolectric's
            // window has no surface to draw on, so the host draws the frames.
            scenario.onActivity { it.window.decorView.draw(Canvas(screen)) }
            Thread.sleep(50)
        }
        val file = File(png)
        file.outputStream().use { screen.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screen saved to ${file.absolutePath}")
    }
}
