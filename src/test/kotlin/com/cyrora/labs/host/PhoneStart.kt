package com.cyrora.labs.host

import androidx.test.ext.junit.runners.AndroidJUnit4
import com.cyrora.labs.MainActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The phone app on a phone screen for 20 seconds, saved to target/phone-start.png (not a test; `mvn test` leaves it out by its name). */
@RunWith(AndroidJUnit4::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-port-xxhdpi")
class PhoneStart {
    @Test
    fun start() = runOnHost(MainActivity::class.java, 20, "target/phone-start.png")
}
