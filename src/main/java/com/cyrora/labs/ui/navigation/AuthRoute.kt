/*
 * Shows the auth screen as a destination; its single callback moves to home and clears auth from
 * the back stack.
 */
package com.cyrora.labs.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.cyrora.labs.ui.auth.AuthScreen

@Composable
internal fun AnimatedContentScope.RouteAuth(
    backStackEntry: NavBackStackEntry,
    navController: NavHostController
) {
    AuthScreen({
        // Replace the auth screen so back does not return to it
        navController.navigate(Screen.Home.route) {
            popUpTo(Screen.Auth.route) {
                // Inclusive drops the auth entry itself, not only the entries above it.
                inclusive = true
            }
        }
    })
}
