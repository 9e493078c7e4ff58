/*
 * Hosts the splash screen as a navigation destination and passes it the login state plus two
 * callbacks, one that goes to Home and one that goes to Auth. SplashScreen decides which callback
 * to call. Both callbacks clear the splash entry from the back stack.
 */
package com.cyrora.labs.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.cyrora.labs.ui.splash.SplashScreen

/* ──────────────────────────────────────────────────────────────────────
   CyroRa — Splash route content
   Splash routes to Home or Auth based on [isLoggedIn], removing itself
   from the back stack.
   ------------------------------------------------------------------ */

/** Contextual navigation component: splash screen. */
internal class SplashRouteContent(
    private val navController: NavHostController,
    private val isLoggedIn: State<Boolean?>,
) {
    @Composable
    operator fun invoke(
        animatedScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        // Reading .value during composition subscribes to the state, so a change recomposes this
        // content and passes the new value on, including null.
        val loggedIn = isLoggedIn.value

        // Keyed only on navController, so the lambda is rebuilt only when the controller changes.
        val navigateHome: () -> Unit =
            remember(navController) {
                {
                    navController.navigate(Screen.Home.route) {
                        // inclusive = true removes the Splash entry itself, so Back from Home
                        // never returns to the splash.
                        popUpTo(Screen.Splash.route) { inclusive = true }
                    }
                }
            }

        val navigateAuth: () -> Unit =
            remember(navController) {
                {
                    navController.navigate(Screen.Auth.route) {
                        popUpTo(Screen.Splash.route) { inclusive = true }
                    }
                }
            }

        SplashScreen(
            isLoggedIn = loggedIn,
            onNavigateToHome = navigateHome,
            onNavigateToAuth = navigateAuth,
        )
    }
}
