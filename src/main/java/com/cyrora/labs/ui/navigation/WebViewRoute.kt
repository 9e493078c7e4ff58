/*
 * Reads url and title arguments from its entry and shows them in a web view screen whose third
 * argument pops the back stack.
 */
package com.cyrora.labs.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.cyrora.labs.ui.profile.WebViewScreen

@Composable
internal fun AnimatedContentScope.RouteWebView(
    backStackEntry: NavBackStackEntry,
    navController: NavHostController
) {
    // Missing arguments fall back to empty strings rather than null.
    val url = backStackEntry.arguments?.getString("url") ?: ""
    val title = backStackEntry.arguments?.getString("title") ?: ""
    WebViewScreen(url, title, { navController.popBackStack() })
}
