/*
 * Wraps OfflineScreen as a callable object for animated-visibility content, supplying the theme
 * flag and an action that opens Downloads.
 */
package com.cyrora.labs

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import com.cyrora.labs.ui.navigation.Screen

class OfflineVisibilityContent(
    private val isDarkTheme: Boolean,
    private val controller: NavHostController
) {
    @Composable
    operator fun invoke(scope: AnimatedVisibilityScope) {
        OfflineScreen(
            isDarkTheme = isDarkTheme,
            onGoToDownloads = {
                controller.navigate(Screen.Downloads.route) {
                    // Home's state is saved when it is popped and restored on return, and
                    // launchSingleTop prevents duplicate Downloads entries.
                    popUpTo(Screen.Home.route) { saveState = true }
                    launchSingleTop = true
                    restoreState = true
                }
            }
        )
    }
}
