package com.cyrora.labs.ui.navigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import com.cyrora.labs.ui.profile.EditProfileScreen

@Composable
internal fun EditProfileRoute(navController: NavHostController) {
    EditProfileScreen(onBack = { navController.popBackStack() })
}
