/*
 * Binds the watchlist screen's back and item callbacks to navigation on the held controller.
 */
package com.cyrora.labs.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.cyrora.labs.ui.watchlist.WatchlistScreen

internal class WatchlistRouteContent(private val navController: NavHostController) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        WatchlistScreen(
            onBack = { navController.popBackStack() },
            onItemClick = { type, id ->
                navController.navigate(Screen.Details.createRoute(type, id))
            }
        )
    }
}
