/*
 * Stores the given phone number in mutable preferences under SessionManager's USER_PHONE key.
 */
package com.cyrora.labs.data.local

import androidx.datastore.preferences.core.MutablePreferences

private suspend fun updateUserPhone(preferences: MutablePreferences, phone: String) {
    preferences[SessionManager.USER_PHONE] = phone
}
