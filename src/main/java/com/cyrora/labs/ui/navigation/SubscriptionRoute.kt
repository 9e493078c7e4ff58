/*
 * Hosts the subscription screen; back pops this destination and returns to the screen that pushed
 * it.
 */
package com.cyrora.labs.ui.navigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import com.cyrora.labs.ui.profile.SubscriptionScreen

@Composable
internal fun SubscriptionRoute(navController: NavHostController) {
    SubscriptionScreen(onBack = { navController.popBackStack() })
}
