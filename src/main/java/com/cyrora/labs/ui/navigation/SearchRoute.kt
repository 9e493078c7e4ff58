/*
 * Shows the search screen as a destination, opening details for a chosen type and id or popping
 * back.
 */
package com.cyrora.labs.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.cyrora.labs.ui.search.SearchScreen

@Composable
internal fun AnimatedContentScope.RouteSearch(
    backStackEntry: NavBackStackEntry,
    navController: NavHostController
) {
    // Each picked result pushes a new details entry on top of search.
    SearchScreen(
        onNavigateToDetails = { type, id -> navController.navigate(Screen.Details.createRoute(type, id)) },
        onBack = { navController.popBackStack() }
    )
}
