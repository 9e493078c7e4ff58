/*
 * Shows the settings screen as a destination.
 */
package com.cyrora.labs.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.cyrora.labs.ui.profile.SettingsScreen

@Composable
internal fun AnimatedContentScope.RouteSettings(
    backStackEntry: NavBackStackEntry,
    navController: NavHostController
) {
    // Arguments are positional: the first pops back, the second pushes a web view route for the
    // given url and title.
    SettingsScreen(
        { navController.popBackStack() },
        { url, title -> navController.navigate(Screen.WebView.createRoute(url, title)) }
    )
}
