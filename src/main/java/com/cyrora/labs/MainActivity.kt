/*
 * Hosts the app's single activity: it draws transparent edge-to-edge bars, registers the push
 * token, counts app opens, polls the server every 30 seconds for an ended session, and builds the
 * Compose content with theme, connectivity and navigation. Intents, both the launch intent and
 * later ones through onNewIntent, go through handleIntent, which turns extras, push-message fields
 * or a URI into a route string. The NavController created inside setContent is stored in
 * navController, which every navigation helper reads. Before the first composition it is null, and
 * those helpers do nothing. Navigation is deferred by polling the controller every 50 ms, at most
 * 40 times, until it has a destination.
 */
package com.cyrora.labs

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Base64
import androidx.activity.ComponentActivity
import androidx.activity.SystemBarStyle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.compose.rememberNavController
import com.cyrora.labs.data.NetworkMonitor
import com.cyrora.labs.data.local.SessionManager
import com.cyrora.labs.ui.navigation.Screen
import com.cyrora.labs.ui.theme.ZfliXUGTheme
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

@AndroidEntryPoint(ComponentActivity::class)
class MainActivity : Hilt_MainActivity() {

    @Inject
    lateinit var networkMonitor: NetworkMonitor
    
    @Inject
    lateinit var sessionManager: SessionManager

    /**
     * Used by both session checks and by the push token registration.
     */
    @Inject
    lateinit var apiService: com.cyrora.labs.data.remote.CyroraApiService

    /**
     * Assigned on each composition of the setContent lambda, because handleIntent and
     * navigateSafely run outside composition and need the current controller.
     */
    private var navController: NavController? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both bars use the light style with transparent colours, so content draws behind them.
        enableEdgeToEdge(
            statusBarStyle = SystemBarStyle.light(
                android.graphics.Color.TRANSPARENT,
                android.graphics.Color.TRANSPARENT
            ),
            navigationBarStyle = SystemBarStyle.light(
                android.graphics.Color.TRANSPARENT,
                android.graphics.Color.TRANSPARENT
            )
        )

        
        // Runs on every onCreate, including re-creations, so the token is sent again whenever a
        // user id is stored.
        setupFcmToken()
        // A fresh start (not a re-creation) counts as an app open for the smart review prompt
        if (savedInstanceState == null) lifecycleScope.launch { sessionManager.incrementAppOpenCount() }

        // Periodically ask the server whether this session has been ended
        lifecycleScope.launch {
            // The loop lives in lifecycleScope, so it stops when the activity is destroyed. The
            // delay comes before the request, so the first check happens 30 s after start.
            while (true) {
                kotlinx.coroutines.delay(30000) 
                try {
                     val isLoggedIn = sessionManager.isLoggedIn.first()
                     val userId = sessionManager.userId.first()
                     val deviceId = sessionManager.deviceId.first()
                     
                     // All three values are required; a logged-out state, a user id of 0 or an
                     // empty device id skips the request for this tick.
                     if (isLoggedIn && userId > 0 && deviceId.isNotEmpty()) {
                         val response = apiService.checkSession(userId, deviceId)
                         if (response.status == "logout") {
                             // Only the stored session is cleared here; unlike the startup check
                             // below, this path does not navigate.
                             sessionManager.clearSession()
                             
                         }
                     }
                } catch (e: Exception) {
                    // Ignored; the next tick tries again
                }
            }
        }

        setContent {
            // The preference is a string, and anything other than "light" selects the dark theme,
            // including the initial value used before the store emits.
            val darkMode by sessionManager.darkMode.collectAsState(initial = "dark")
            val isDarkTheme = darkMode != "light" 
            // Treated as online until the monitor emits its first value.
            val isOnline by networkMonitor.isOnline.collectAsState(initial = true)
            val controller = rememberNavController()
            navController = controller 
            
            val context = androidx.compose.ui.platform.LocalContext.current
            // Shared with AppContent together with the launcher; the effect below only ever sets
            // it to true.
            val showPermissionRationale = androidx.compose.runtime.remember { androidx.compose.runtime.mutableStateOf(false) }
            
            // The result is only logged; nothing here depends on whether the permission was
            // granted.
            val permissionLauncher = androidx.activity.compose.rememberLauncherForActivityResult(
                contract = androidx.activity.result.contract.ActivityResultContracts.RequestPermission(),
                onResult = { isGranted ->
                    android.util.Log.d("MainActivity", "Notification permission granted: $isGranted")
                }
            )

            androidx.compose.runtime.LaunchedEffect(Unit) {
                // POST_NOTIFICATIONS is a runtime permission only from API 33 (Tiramisu), so older
                // devices never get the rationale flag.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
                    if (androidx.core.content.ContextCompat.checkSelfPermission(
                            context,
                            android.Manifest.permission.POST_NOTIFICATIONS
                        ) != android.content.pm.PackageManager.PERMISSION_GRANTED
                    ) {
                        // Explain the notification permission before the system prompt
                        showPermissionRationale.value = true
                    }
                }
            }

            ZfliXUGTheme(darkTheme = isDarkTheme) {
                Surface(
                    modifier = Modifier.fillMaxSize(),
                    color = MaterialTheme.colorScheme.background
                ) {
                    com.cyrora.labs.AppContent(
                        isOnline = isOnline,
                        controller = controller,
                        mainActivity = this@MainActivity,
                        isDarkTheme = isDarkTheme,
                        showPermissionRationale = showPermissionRationale,
                        permissionLauncher = permissionLauncher
                    )
                }
            }
    
            
            // Keyed on Unit, so it runs once while this content stays composed. navController has
            // already been assigned above, so routing can proceed. It handles the launch intent,
            // then checks the session at once instead of waiting 30 s for the loop.
            androidx.compose.runtime.LaunchedEffect(Unit) {
                 intent?.let { handleIntent(it) }
                 
                  // Check Session Validity (Logout Logic)
                 val isLoggedIn = sessionManager.isLoggedIn.first()
                 if (isLoggedIn) {
                     val userId = sessionManager.userId.first()
                     val deviceId = sessionManager.deviceId.first()
                     if (userId > 0 && deviceId.isNotEmpty()) {
                         try {
                             val response = apiService.checkSession(userId, deviceId)
                             if (response.status == "logout") {
                                 sessionManager.clearSession()
                                 // Navigate to Auth
                                 try {
                                    navController?.navigate(Screen.Auth.route) {
                                        // popUpTo(0) with inclusive empties the back stack,
                                        // leaving Auth as the only entry.
                                        popUpTo(0) { inclusive = true }
                                    }
                                 } catch (e: Exception) { e.printStackTrace() }
                             }
                         } catch (e: Exception) { e.printStackTrace() }
                     }
                 }
            }
        }
    }

    /**
     * Intents delivered to the running instance go through the same routing as the launch intent.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleIntent(intent)
    }

    /**
     * The token is fetched asynchronously. It is sent with saveOneSignalId only when a user id is
     * stored. Failures are logged or printed and are not retried within this call.
     */
    private fun setupFcmToken() {
        com.google.firebase.messaging.FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
            if (!task.isSuccessful) {
                android.util.Log.w("MainActivity", "Fetching FCM registration token failed", task.exception)
                return@addOnCompleteListener
            }
            val token = task.result
            android.util.Log.d("MainActivity", "FCM token received")
            lifecycleScope.launch {
                val userId = sessionManager.userId.first()
                // A user id of 0 (logged out), or a null or empty token, sends nothing; the next
                // onCreate tries again.
                if (userId != 0 && !token.isNullOrEmpty()) {
                    try {
                        apiService.saveOneSignalId(userId, token)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    private fun handleIntent(intent: Intent) {
        // Routing priority runs in this order: the explicit downloads extra, then the push type
        // and post id, then a URI from intent data or a URL extra. The first match returns.
        val navigateTo = intent.getStringExtra("NAVIGATE_TO")
        if (navigateTo == "downloads") {
            navigateSafely("downloads")
            return
        }

        // Handle FCM Type Navigation
        var fcmType = intent.getStringExtra("FCM_TYPE")
        if (fcmType == null) {
            fcmType = intent.getStringExtra("type")
        }
        var fcmPostId = intent.getStringExtra("FCM_POST_ID")
        if (fcmPostId == null) {
            fcmPostId = intent.getStringExtra("post_id")
        }
        
        // Both values must be non-empty, and an unknown type falls through to URL handling.
        // Example: type "New_Movie" with post_id "42" lower-cases to new_movie and routes to
        // details/movie/42.
        if (!fcmType.isNullOrEmpty() && !fcmPostId.isNullOrEmpty()) {
            when (fcmType.lowercase()) {
                "movies", "new_movie", "movie" -> {
                   navigateSafely("details/movie/$fcmPostId")
                   return
                }
                "series", "episodes", "show", "shows" -> {
                   navigateSafely("details/series/$fcmPostId")
                   return
                }
                "livetv", "live", "channel" -> {
                   navigateSafely("details/channel/$fcmPostId")
                   return
                }
            }
        }

        var urlString = intent.getStringExtra("URL")
        if (urlString == null) {
            urlString = intent.getStringExtra("url")
        }

        // intent.data wins over the URL extra, and an empty URL extra yields no URI.
        val data: Uri? = intent.data ?: if (!urlString.isNullOrEmpty()) Uri.parse(urlString) else null
        
        if (data != null) {
            val scheme = data.scheme ?: ""
            val host = data.host ?: ""
            val path = data.path ?: ""
            val segments = data.pathSegments
            
            // Handle Login
            val loginData = data.getQueryParameter("data")
            // A login payload is accepted for any URI with the cyrora scheme, or for either listed
            // web host when the path contains "login". A data parameter on any other URI is
            // ignored, and routing continues below.
            if (loginData != null && (scheme == "cyrora" || ((host == "stream-one.example" || host == "stream-two.example") && path.contains("login")))) {
                lifecycleScope.launch {
                     try {
                         // The parameter is decoded from Base64 into a JSON object. Malformed
                         // input throws and is caught below, which leaves the stored session
                         // unchanged.
                         val decodedJson = String(Base64.decode(loginData, Base64.DEFAULT))
                         val json = org.json.JSONObject(decodedJson)
                         
                         // optInt yields 0 when user_id is missing or not numeric, and 0 is the
                         // value that skips saving below.
                         val userId = json.optInt("user_id")
                         val userName = json.optString("user_name")
                         val userEmail = json.optString("user_email")
                         // Phone and expiry become null only when their keys are absent.
                         val userPhone = if (json.has("user_phone")) json.optString("user_phone") else null
                         val expDate = if (json.has("exp_date")) json.optLong("exp_date") else null
                         
                         if (userId != 0) {
                             sessionManager.saveUserSession(
                                 id = userId, 
                                 name = userName, 
                                 email = userEmail, 
                                 phone = userPhone, 
                                 expDate = expDate
                             )
                             
                             val controller = navController
                             if (controller != null) {
                                 lifecycleScope.launch {
                                     var attempts = 0
                                     // Waits up to 40 × 50 ms = 2 s for the graph to have a
                                     // destination. If none appears, the session is saved but no
                                     // navigation happens.
                                     while (controller.currentDestination == null && attempts < 40) {
                                         kotlinx.coroutines.delay(50)
                                         attempts++
                                     }
                                     if (controller.currentDestination != null) {
                                          controller.navigate("home") {
                                              popUpTo(0) { inclusive = true }
                                          }
                                     }
                                 }
                             }
                         }
                     } catch (e: Exception) {
                         e.printStackTrace()
                     }
                }
                // Returns even when decoding fails, so a login URI is never also routed as a
                // content link.
                return
            }
            
            // The default slug is the last path segment, or the id query parameter when the path
            // has no segments. Example: /shows/details/abc gives abc.
            var slug = segments.lastOrNull()
            if (slug == null) {
                slug = data.getQueryParameter("id")
            }
            
            // Movie paths are checked first. They take the fourth segment. Example:
            // /en/movies/details/abc has segments [en, movies, details, abc], so segments[3] is
            // abc. With fewer than four segments, the id parameter replaces the default only when
            // it is present.
            if (path.contains("/movies/details/") || path.contains("/movies/watch/") || path.contains("/details/movie/")) {
                 if (segments.size >= 4) {
                    slug = segments[3] 
                } else if (data.getQueryParameter("id") != null) {
                    slug = data.getQueryParameter("id")
                }

                if (slug != null) navigateSafely("details/movie/$slug")

            } else if (path.contains("/shows/details/") || path.contains("/shows/") || path.contains("/details/series/")) {
                 if (slug == null) {
                    slug = data.getQueryParameter("id")
                }
                
                if (slug != null) navigateSafely("details/series/$slug")

            } else if (path.contains("/livetv/details/") || path.contains("/livetv/watch/") || path.contains("/details/channel/")) {
                 if (segments.size >= 4) {
                    slug = segments[3]  
                } else if (data.getQueryParameter("id") != null) {
                    slug = data.getQueryParameter("id")
                }
                if (slug != null) navigateSafely("details/channel/$slug")
            } else if (path.contains("watchlist")) {
                navigateSafely("watchlist")
            } else if (path.contains("downloads")) {
                navigateSafely("downloads")
            }
        }
    }

    /**
     * Unlike the login redirect, this also waits while Splash is the current destination. The cap
     * is still 40 × 50 ms = 2 s; after that it navigates even from Splash, as long as some
     * destination exists.
     */
    private fun navigateSafely(route: String) {
         val controller = navController ?: return
         lifecycleScope.launch {
            var attempts = 0
            while((controller.currentDestination == null || controller.currentDestination?.route == Screen.Splash.route) && attempts < 40) {
                kotlinx.coroutines.delay(50)
                attempts++
            }
            if (controller.currentDestination != null) {
                controller.navigate(route) {
                    // launchSingleTop keeps a second copy of the route from being stacked when it
                    // is already on top.
                    launchSingleTop = true
                }
            }
         }
    }
}
