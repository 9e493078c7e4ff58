package com.cyrora.labs.host

import android.app.Application
import android.content.ContentProvider
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowApplication

/**
 * The host's part: before Application.onCreate a device creates the content providers of the merged
 * manifest (Firebase's init provider, androidx.startup); Robolectric does not, so this shadow does it
 * when the application's onCreate reaches Application.onCreate. A device's connected network also
 * reports that it reaches the internet; Robolectric's default network does not say so. And each start
 * of the app is a new process on a device, while Robolectric runs every test in one JVM: the app's
 * DataStore singleton (with edits a finished test left queued on its looper) must not carry over.
 */
@Implements(Application::class)
class ShadowStartingApplication : ShadowApplication() {
    @RealObject
    private lateinit var app: Application

    @Implementation
    protected fun onCreate() {
        val store = Class.forName("com.cyrora.labs.data.local.SessionManagerKt")
            .getDeclaredField("dataStore\$delegate").apply { isAccessible = true }.get(null)
        store.javaClass.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(store, null)
        val providers = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers
        providers.orEmpty().forEach { info ->
            @Suppress("UNCHECKED_CAST")
            Robolectric.buildContentProvider(Class.forName(info.name) as Class<ContentProvider>).create(info)
        }
        val manager = app.getSystemService(ConnectivityManager::class.java)!!
        val network = manager.activeNetwork!!
        val capabilities = manager.getNetworkCapabilities(network)!!
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(manager).setNetworkCapabilities(network, capabilities)
    }
}
