/*
 * Shows the series screen for a navigation destination, and each of its four callbacks pushes a
 * new route onto the held controller's back stack.
 */
package com.cyrora.labs.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.cyrora.labs.ui.series.SeriesScreen

internal class SeriesRouteContent(private val navController: NavHostController) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        SeriesScreen(
            onItemClick = { type, id -> navController.navigate(Screen.Details.createRoute(type, id)) },
            onSearchClick = { navController.navigate(Screen.Search.route) },
            onSubscriptionClick = { navController.navigate(Screen.Subscription.route) },
            onProfileClick = { navController.navigate(Screen.Profile.route) },
        )
    }
}
