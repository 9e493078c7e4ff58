package com.cyrora.labs

import android.app.Application
import coil.ImageLoader
import coil.ImageLoaderFactory
import coil.decode.VideoFrameDecoder
import com.google.firebase.messaging.FirebaseMessaging
import dagger.hilt.android.HiltAndroidApp
import java.util.TimeZone

/**
 * Application entry point.
 * - @HiltAndroidApp  : initialises the Hilt dependency-injection graph.
 * - ImageLoaderFactory: supplies the app-wide Coil ImageLoader (with a video-frame decoder).
 */
@HiltAndroidApp(Application::class)
class CyroraApp : Hilt_CyroraApp(), ImageLoaderFactory {

    override fun onCreate() {
        super.onCreate()
        // Force EAT (UTC+3) as the default time zone.
        TimeZone.setDefault(TimeZone.getTimeZone("Africa/Kampala"))
        // This runs on every process start.
        FirebaseMessaging.getInstance().subscribeToTopic("all_users")
    }

    /**
     * Coil calls this to build its app-wide default loader. Images loaded without an explicit
     * loader get video-frame decoding and crossfade.
     */
    override fun newImageLoader(): ImageLoader =
        ImageLoader.Builder(this)
            .components {
                // Decodes frames from video files
                add(VideoFrameDecoder.Factory())
            }
            .crossfade(true)
            .build()
}
