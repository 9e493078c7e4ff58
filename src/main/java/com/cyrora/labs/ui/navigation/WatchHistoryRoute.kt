/*
 * Shows the watch history screen, which can pop back, start playback or open details.
 */
package com.cyrora.labs.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.cyrora.labs.ui.profile.WatchHistoryScreen

@Composable
internal fun AnimatedContentScope.RouteWatchHistory(
    backStackEntry: NavBackStackEntry,
    navController: NavHostController
) {
    // Callbacks are positional: back, then play with url, title, subtitle, type, id and image,
    // then details by type and id.
    WatchHistoryScreen(
        { navController.popBackStack() },
        { url, title, subtitle, type, id, image ->
            // History entries carry no episode value for the player route
            navController.navigate(Screen.Player.createRoute(url, title, subtitle, type, id, null, image))
        },
        { type, id -> navController.navigate(Screen.Details.createRoute(type, id)) }
    )
}
