package com.cyrora.labs.ui.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import com.cyrora.labs.ui.profile.EditProfileScreen

/** Edit Profile opens from Profile and shares its view model, so a saved change shows there on return. */
@Composable
internal fun EditProfileRoute(navController: NavHostController) {
    val profileEntry = remember(navController) { navController.getBackStackEntry(Screen.Profile.route) }
    EditProfileScreen(onBack = { navController.popBackStack() }, viewModel = hiltViewModel(profileEntry))
}
