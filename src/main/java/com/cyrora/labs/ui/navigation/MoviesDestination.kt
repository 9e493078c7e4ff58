/*
 * Binds the movies route to its screen, turning item, search, subscription and profile taps into
 * navigate calls on the shared nav controller.
 */
package com.cyrora.labs.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.cyrora.labs.ui.movies.MoviesScreen

internal class MoviesDestination(
    private val navController: NavHostController,
) {
    @Composable
    fun AnimatedContentScope.invoke(backStackEntry: NavBackStackEntry) {
        // Builds the details route from the tapped item's type and id.
        val onItemClick: (type: String, id: String) -> Unit = { type, id ->
            navController.navigate(Screen.Details.createRoute(type, id))
        }
        val onSearchClick: () -> Unit = {
            navController.navigate(Screen.Search.route)
        }
        val onSubscriptionClick: () -> Unit = {
            navController.navigate(Screen.Subscription.route)
        }
        val onProfileClick: () -> Unit = {
            navController.navigate(Screen.Profile.route)
        }
        
        // Named arguments matter here since three callbacks share the () -> Unit type and could be
        // swapped silently.
        MoviesScreen(
            onItemClick = onItemClick,
            onSearchClick = onSearchClick,
            onSubscriptionClick = onSubscriptionClick,
            onProfileClick = onProfileClick,
        )
    }
}
