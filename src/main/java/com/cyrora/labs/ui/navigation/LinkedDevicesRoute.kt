/*
 * Hosts the linked-devices screen; its back action pops this destination off the back stack.
 */
package com.cyrora.labs.ui.navigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import com.cyrora.labs.ui.profile.LinkedDevicesScreen

@Composable
internal fun LinkedDevicesRoute(navController: NavHostController) {
    LinkedDevicesScreen(onBack = { navController.popBackStack() })
}
