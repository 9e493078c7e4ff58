/*
 * Shows the support screen; its back action simply pops this destination off the back stack.
 */
package com.cyrora.labs.ui.navigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import com.cyrora.labs.ui.profile.SupportScreen

@Composable
internal fun SupportRoute(navController: NavHostController) {
    SupportScreen(onBack = { navController.popBackStack() })
}
