/*
 * Shows the sports screen for a navigation destination, wiring its callbacks to the held
 * controller so that four push new routes and one pops back.
 */
package com.cyrora.labs.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.cyrora.labs.ui.sports.SportsScreen

internal class SportsRouteContent(private val navController: NavHostController) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        SportsScreen(
            onItemClick = { type, id -> navController.navigate(Screen.Details.createRoute(type, id)) },
            onSearchClick = { navController.navigate(Screen.Search.route) },
            onSubscriptionClick = { navController.navigate(Screen.Subscription.route) },
            onProfileClick = { navController.navigate(Screen.Profile.route) },
            onBack = { navController.popBackStack() },
        )
    }
}
