/*
 * Binds the downloads screen's back and play callbacks to navigation on the held controller.
 */
package com.cyrora.labs.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.cyrora.labs.ui.downloads.DownloadsScreen

internal class DownloadsRouteContent(private val navController: NavHostController) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        DownloadsScreen(
            onBack = { navController.popBackStack() },
            onPlay = { url, title ->
                navController.navigate(Screen.Player.createRoute(url, title, "Offline Video"))
            },
        )
    }
}
