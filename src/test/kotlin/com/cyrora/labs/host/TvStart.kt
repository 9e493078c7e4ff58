package com.cyrora.labs.host

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.cyrora.labs.TvActivity
import java.io.File
import java.util.concurrent.TimeUnit
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The host's part for a TV run (not a test; `mvn test` leaves it out by its name): starts the real
 * CyroraApp and TvActivity on a 1080p TV screen against the server that -Dcyrora.baseUrl names, lets
 * the main thread and the network run for 20 seconds, and saves the screen to target/tv-start.png.
 */
@RunWith(AndroidJUnit4::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
class TvStart {
    @Test
    fun start() {
        ActivityScenario.launch(TvActivity::class.java).use { scenario ->
            lateinit var screen: Bitmap
            scenario.onActivity { screen = Bitmap.createBitmap(it.window.decorView.width, it.window.decorView.height, Bitmap.Config.ARGB_8888) }
            val end = System.currentTimeMillis() + 20_000
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS)
                // A device draws every frame (Compose lays out new content while drawing); Robolectric's
                // window has no surface to draw on, so the host draws the frames.
                scenario.onActivity { it.window.decorView.draw(Canvas(screen)) }
                Thread.sleep(50)
            }
            val file = File("target/tv-start.png")
            file.outputStream().use { screen.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("TV screen saved to ${file.absolutePath}")
        }
    }
}
