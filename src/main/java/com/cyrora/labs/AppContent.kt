/*
 * Draws the phone app's root screen. The navigation host fills the screen, and an offline layer
 * fades in over it when the network is gone and the current route cannot work offline. Beside that
 * box, a rationale dialog is drawn while the caller's shared flag is set. Every way out of the
 * dialog clears that flag, and only Allow goes on to the system notification prompt, through the
 * launcher the caller registered.
 */
package com.cyrora.labs

import android.Manifest
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController
import androidx.navigation.compose.currentBackStackEntryAsState
import com.cyrora.labs.ui.navigation.CyroraAppNavHost
import com.cyrora.labs.ui.navigation.Screen

/**
 * The phone app: the navigation host; over it, while offline, the offline screen (except on
 * Downloads and the player, where downloaded videos are watched); and the notification-permission
 * rationale that leads to the system prompt.
 */
@Composable
fun AppContent(
    isOnline: Boolean,
    controller: NavHostController,
    mainActivity: MainActivity,
    isDarkTheme: Boolean,
    showPermissionRationale: MutableState<Boolean>,
    permissionLauncher: ManagedActivityResultLauncher<String, Boolean>
) {
    // This is read as state, so any navigation change recomposes here and decides again whether
    // the offline layer may show. It is null before the graph has a destination.
    val route = controller.currentBackStackEntryAsState().value?.destination?.route
    Box(Modifier.fillMaxSize()) {
        CyroraAppNavHost(navController = controller, sessionManager = mainActivity.sessionManager)
        // The player route carries query arguments, so it is matched by prefix. A null route gives
        // false for both checks, so the offline layer may show.
        val offlineAllowed = route == Screen.Downloads.route || route?.startsWith("player") == true
        AnimatedVisibility(visible = !isOnline && !offlineAllowed) {
            // The value OfflineVisibilityContent returns is invoked with this AnimatedVisibility
            // scope as its argument.
            OfflineVisibilityContent(isDarkTheme, controller)(this)
        }
    }
    // The dialog sits outside the Box, so it is shown whether or not the offline layer is visible.
    if (showPermissionRationale.value) {
        AlertDialog(
            onDismissRequest = { showPermissionRationale.value = false },
            title = { Text("Stay in the loop") },
            text = { Text("Allow notifications to hear about new movies, episodes and live matches.") },
            confirmButton = {
                TextButton(onClick = {
                    showPermissionRationale.value = false
                    permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
                }) { Text("Allow") }
            },
            dismissButton = {
                TextButton(onClick = { showPermissionRationale.value = false }) { Text("Not now") }
            }
        )
    }
}
