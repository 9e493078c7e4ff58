/*
 * Hosts the live TV screen as a navigation destination, mapping each of its four callbacks to a
 * navigate call on the held controller.
 */
package com.cyrora.labs.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.cyrora.labs.ui.livetv.LiveTvScreen

internal class LiveTvRouteContent(private val navController: NavHostController) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        LiveTvScreen(
            onItemClick = { type, id -> navController.navigate(Screen.Details.createRoute(type, id)) },
            onSearchClick = { navController.navigate(Screen.Search.route) },
            onSubscriptionClick = { navController.navigate(Screen.Subscription.route) },
            onProfileClick = { navController.navigate(Screen.Profile.route) },
        )
    }
}
