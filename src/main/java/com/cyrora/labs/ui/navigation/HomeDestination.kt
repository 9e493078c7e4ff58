/*
 * Binds the home route to its screen: each callback turns a tap into a navigate call on the shared
 * nav controller, with item clicks building a details route and the rest going to fixed routes.
 */
package com.cyrora.labs.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.cyrora.labs.ui.home.HomeScreen

internal class HomeDestination(
    private val navController: NavHostController,
) {
    @Composable
    fun AnimatedContentScope.invoke(backStackEntry: NavBackStackEntry) {
        // Type and id come from the tapped item and are passed to createRoute in that order.
        val onItemClick: (type: String, id: String) -> Unit = { type, id ->
            navController.navigate(Screen.Details.createRoute(type, id))
        }
        // navigate is called with no options, so each tap pushes another entry on top of home and
        // back returns to it.
        val onSearchClick: () -> Unit = {
            navController.navigate(Screen.Search.route)
        }
        val onSubscriptionClick: () -> Unit = {
            navController.navigate(Screen.Subscription.route)
        }
        val onProfileClick: () -> Unit = {
            navController.navigate(Screen.Profile.route)
        }
        val onMoviesClick: () -> Unit = {
            navController.navigate(Screen.Movies.route)
        }
        val onSeriesClick: () -> Unit = {
            navController.navigate(Screen.Series.route)
        }
        val onLiveTvClick: () -> Unit = {
            navController.navigate(Screen.LiveTv.route)
        }
        val onSportsClick: () -> Unit = {
            navController.navigate(Screen.Sports.route)
        }
        val onSupportClick: () -> Unit = {
            navController.navigate(Screen.Support.route)
        }
        
        // Named arguments keep each callback matched to its parameter even though all but one
        // share the same () -> Unit type.
        HomeScreen(
            onItemClick = onItemClick,
            onSearchClick = onSearchClick,
            onSubscriptionClick = onSubscriptionClick,
            onProfileClick = onProfileClick,
            onMoviesClick = onMoviesClick,
            onSeriesClick = onSeriesClick,
            onLiveTvClick = onLiveTvClick,
            onSportsClick = onSportsClick,
            onSupportClick = onSupportClick,
        )
    }
}
