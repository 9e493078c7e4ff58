/*
 * Binds the cast details route to its screen, reading the id argument and turning back and item
 * clicks into nav controller calls.
 */
package com.cyrora.labs.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.cyrora.labs.ui.cast.CastDetailsScreen

internal class CastDetailsDestination(
    private val navController: NavHostController,
) {
    @Composable
    fun AnimatedContentScope.invoke(backStackEntry: NavBackStackEntry) {
        // A missing bundle or id becomes an empty string, never null.
        val id = backStackEntry.arguments?.getString("id") ?: ""
        val onBackClick: () -> Unit = {
            navController.popBackStack()
        }
        // Pushes details on top, so back returns here.
        val onItemClick: (type: String, id: String) -> Unit = { type, id ->
            navController.navigate(Screen.Details.createRoute(type, id))
        }
        CastDetailsScreen(id, onBackClick, onItemClick)
    }
}
