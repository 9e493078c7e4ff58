/*
 * Reads the type and id arguments of the details destination and passes them to the details
 * screen, whose callbacks pop back or push other routes.
 */
package com.cyrora.labs.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.cyrora.labs.ui.details.DetailsScreen

@Composable
internal fun AnimatedContentScope.RouteDetails(
    backStackEntry: NavBackStackEntry,
    navController: NavHostController
) {
    // A missing argument becomes an empty string, so the screen always gets non-null values.
    val type = backStackEntry.arguments?.getString("type") ?: ""
    val id = backStackEntry.arguments?.getString("id") ?: ""
    // The player route is built from this entry's type and id plus the url, titles, episode id and
    // image the screen supplies.
    DetailsScreen(
        type = type,
        id = id,
        onBack = { navController.popBackStack() },
        onPlay = { url, title, subtitle, episodeId, image ->
            navController.navigate(Screen.Player.createRoute(url, title, subtitle, type, id, episodeId, image))
        },
        onNavigateToDownloads = { navController.navigate(Screen.Downloads.route) },
        onNavigateToSubscription = { navController.navigate(Screen.Subscription.route) },
        onNavigateToCastDetails = { castId -> navController.navigate(Screen.CastDetails.createRoute(castId)) }
    )
}
