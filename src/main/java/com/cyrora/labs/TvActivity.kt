/*
 * Hosts the TV screen: it starts a lifecycle-scoped session check, then sets Compose content that
 * receives live connectivity. The check loop and the UI run independently, and the loop ends when
 * the activity's lifecycle scope is cancelled.
 */
package com.cyrora.labs

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.lifecycle.lifecycleScope
import com.cyrora.labs.data.NetworkMonitor
import com.cyrora.labs.data.local.SessionManager
import com.cyrora.labs.data.remote.CyroraApiService
import com.cyrora.labs.ui.theme.ZfliXUGTheme
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

@AndroidEntryPoint(ComponentActivity::class)
class TvActivity : Hilt_TvActivity() {

    /**
     * Hilt fills these fields during super.onCreate, so nothing may read them before that call.
     */
    @Inject lateinit var apiService:    CyroraApiService
    @Inject lateinit var networkMonitor: NetworkMonitor
    @Inject lateinit var sessionManager: SessionManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // ── Session heartbeat ─────────────────────────────────────────────
        // Checks the session with the server every 25 seconds. If the server
        // returns "logout", the local session is cleared.
        lifecycleScope.launch {
            while (true) {
                // The delay comes before the check, so the first check happens 25 seconds after
                // creation, not at launch.
                delay(25_000)
                try {
                    // first() takes one current value from each flow instead of observing it, so
                    // every tick reads fresh state.
                    val loggedIn  = sessionManager.isLoggedIn.first()
                    val userId    = sessionManager.userId.first()
                    val deviceId  = sessionManager.deviceId.first()
                    // When logged out, with a user id of zero or less, or with no device id, the
                    // server call is skipped but the loop keeps ticking.
                    if (loggedIn && userId > 0 && deviceId.isNotEmpty()) {
                        val res = apiService.checkSession(userId, deviceId)
                        if (res.status == "logout") sessionManager.clearSession()
                    }
                } catch (e: Exception) { /* ignore and retry on the next tick */ }
            }
        }

        setContent {
            // Observe connectivity; assumed online until the first emission.
            val isOnline by networkMonitor.isOnline.collectAsState(initial = true)

            ZfliXUGTheme {
                Surface(
                    modifier = Modifier.fillMaxSize(),
                    color    = Color(0xFF121212)
                ) {
                    // Each change of isOnline recomposes this content with the new value.
                    TvAppContent(this, isOnline)
                }
            }
        }
    }
}
