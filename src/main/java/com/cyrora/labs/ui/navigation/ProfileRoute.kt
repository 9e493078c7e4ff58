/*
 * Maps each Profile action to a navigate call for its route. Each of these pushes onto the back
 * stack, so back returns to Profile. Logout instead clears the stack and lands on sign-in.
 */
package com.cyrora.labs.ui.navigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import com.cyrora.labs.ui.profile.ProfileScreen

@Composable
internal fun ProfileRoute(navController: NavHostController) {
    ProfileScreen(
        onNavigateToSubscription = { navController.navigate(Screen.Subscription.route) },
        onNavigateToLinkedDevices = { navController.navigate(Screen.LinkedDevices.route) },
        onNavigateToDownloads = { navController.navigate(Screen.Downloads.route) },
        onNavigateToWatchlist = { navController.navigate(Screen.Watchlist.route) },
        onNavigateToWatchHistory = { navController.navigate(Screen.WatchHistory.route) },
        onNavigateToSupport = { navController.navigate(Screen.Support.route) },
        onNavigateToSettings = { navController.navigate(Screen.Settings.route) },
        onNavigateToEditProfile = { navController.navigate(Screen.EditProfile.route) },
        onLogout = {
            // The session is gone: sign-in replaces the whole back stack
            navController.navigate(Screen.Auth.route) {
                // popUpTo(0) with inclusive removes every entry down to the graph root, so back
                // cannot return to a signed-in screen.
                popUpTo(0) { inclusive = true }
                // A second sign-in entry is not stacked if one is already on top.
                launchSingleTop = true
            }
        }
    )
}
