/*
 * Binds the player route to its screen: reads seven string arguments from the back stack entry and
 * hands them, with back and support callbacks, to the player.
 */
package com.cyrora.labs.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.cyrora.labs.ui.player.VideoPlayerScreen

internal class VideoPlayerDestination(
    private val navController: NavHostController,
) {
    @Composable
    fun AnimatedContentScope.invoke(backStackEntry: NavBackStackEntry) {
        // url, title and subtitle fall back to an empty string; the four read below stay nullable.
        val url = backStackEntry.arguments?.getString("url") ?: ""
        val title = backStackEntry.arguments?.getString("title") ?: ""
        val subtitle = backStackEntry.arguments?.getString("subtitle") ?: ""
        val type = backStackEntry.arguments?.getString("type")
        val id = backStackEntry.arguments?.getString("id")
        val episodeId = backStackEntry.arguments?.getString("episodeId")
        val image = backStackEntry.arguments?.getString("image")
        val onBackClick: () -> Unit = {
            navController.popBackStack()
        }
        val onSupportClick: () -> Unit = {
            navController.navigate(Screen.Support.route)
        }
        // Arguments are positional, so their order must match the screen's parameter list.
        VideoPlayerScreen(url, title, subtitle, type, id, episodeId, image, onBackClick, onSupportClick)
    }
}
