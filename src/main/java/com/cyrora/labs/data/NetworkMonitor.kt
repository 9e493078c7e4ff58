/*
 * Turns ConnectivityManager's default-network callbacks into a cold Flow of online flags. Each
 * collector registers its own callback, receives the current state first, and unregisters when its
 * collection stops. distinctUntilChanged drops repeats, so several callbacks for one change reach
 * collectors as a single value.
 */
package com.cyrora.labs.data

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.distinctUntilChanged

/**
 * Emits whether the device has a network with internet access, first the current state and then
 * every change the system reports.
 */
@Singleton
class NetworkMonitor @Inject constructor(
    @ApplicationContext private val context: Context
) {
    val isOnline: Flow<Boolean> = callbackFlow {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Online means the active network reports the internet capability. A missing active
        // network, or missing capabilities, gives false.
        fun current(): Boolean = manager.activeNetwork
            ?.let { manager.getNetworkCapabilities(it) }
            ?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true

        val callback = object : ConnectivityManager.NetworkCallback() {
            // Each callback reads the active network again instead of using its argument, so the
            // value describes the default network as a whole.
            override fun onAvailable(network: Network) { trySend(current()) }
            override fun onLost(network: Network) { trySend(current()) }
            override fun onCapabilitiesChanged(network: Network, capabilities: NetworkCapabilities) { trySend(current()) }
        }
        // The state is sent before registering, so a collector has a value even if no callback
        // ever fires.
        trySend(current())
        manager.registerDefaultNetworkCallback(callback)
        // This suspends until the collector cancels, then unregisters the callback.
        awaitClose { manager.unregisterNetworkCallback(callback) }
    }.distinctUntilChanged()
}
