/*
 * Stores the given user name in mutable preferences under SessionManager's USER_NAME key.
 */
package com.cyrora.labs.data.local

import androidx.datastore.preferences.core.MutablePreferences

private suspend fun updateUserName(preferences: MutablePreferences, name: String) {
    preferences[SessionManager.USER_NAME] = name
}
