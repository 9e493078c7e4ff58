/*
 * Maps enabled to "dark" or "light" and passes that string to sessionManager.setDarkMode.
 */
package com.cyrora.labs.ui.profile

internal suspend fun ProfileViewModel.applyDarkMode(enabled: Boolean) {
    val modeString = if (enabled) "dark" else "light"
    sessionManager.setDarkMode(modeString)
}
