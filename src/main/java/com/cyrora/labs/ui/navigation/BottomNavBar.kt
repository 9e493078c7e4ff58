/*
 * Draws a Material 3 bottom navigation bar with one item for each screen in the given list, and
 * marks an item as selected when its route equals the current route string. Tapping an item
 * navigates to that screen's route with back-stack options that keep Home at the base and let each
 * tab's state be saved and restored. The class is built with its data and then called like a
 * function inside composition to draw the bar.
 */
package com.cyrora.labs.ui.navigation

import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarDefaults
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.NavigationBarItemDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import com.cyrora.labs.ui.theme.RedPrimary

/** Material‑3 bottom bar with indicator pill + label. */
internal class BottomNavBar(
    private val bottomBarScreens: List<Screen>,
    private val currentRoute: String,
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke() {
        val containerColor = MaterialTheme.colorScheme.surface

        NavigationBar(
            modifier = Modifier.windowInsetsPadding(NavigationBarDefaults.windowInsets),
            containerColor = containerColor,
            tonalElevation = 0.dp
        ) {
            // Selection is exact string equality, so if no screen's route equals currentRoute, no
            // item is shown as selected.
            bottomBarScreens.forEach { screen ->
                val selected = currentRoute == screen.route
                // Selected items use RedPrimary for icon and label, with the indicator pill at 12%
                // alpha; unselected items use the theme's onSurfaceVariant.
                val colors = NavigationBarItemDefaults.colors(
                    selectedIconColor = RedPrimary,
                    selectedTextColor = RedPrimary,
                    indicatorColor = RedPrimary.copy(alpha = 0.12f),
                    unselectedIconColor = MaterialTheme.colorScheme.onSurfaceVariant,
                    unselectedTextColor = MaterialTheme.colorScheme.onSurfaceVariant
                )
                // Keyed on navController and screen, so the same click lambda survives
                // recompositions until either of them changes.
                val onClick: () -> Unit = remember(navController, screen) {
                    {
                        navController.navigate(screen.route) {
                            // Popping up to Home with saveState keeps Home as the base entry and
                            // stores the popped screens' state, which restoreState below brings
                            // back when that tab is chosen again; launchSingleTop stops a second
                            // copy of the top entry from being pushed.
                            popUpTo(Screen.Home.route) {
                                saveState = true
                            }
                            launchSingleTop = true
                            restoreState = true
                        }
                    }
                }
                // screen.icon is force-unwrapped, so every screen passed in must have a non-null
                // icon or drawing throws a NullPointerException.
                NavigationBarItem(
                    selected = selected,
                    onClick = onClick,
                    icon = {
                        Icon(
                            imageVector = screen.icon!!,
                            contentDescription = screen.title,
                            modifier = Modifier.size(26.dp)
                        )
                    },
                    label = {
                        Text(
                            text = screen.title,
                            fontSize = 12.sp,
                            fontWeight = if (selected) FontWeight.Bold else FontWeight.Medium
                        )
                    },
                    colors = colors
                )
            }
        }
    }
}
