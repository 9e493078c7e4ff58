package com.cyrora.labs.host

import androidx.test.ext.junit.runners.AndroidJUnit4
import com.cyrora.labs.TvActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The TV app on a 1080p TV screen for 20 seconds, saved to target/tv-start.png (not a test; `mvn test` leaves it out by its name). */
@RunWith(AndroidJUnit4::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
class TvStart {
    @Test
    fun start() = runOnHost(TvActivity::class.java, 20, "target/tv-start.png")
}
