/*
 * Stores the given expiry date in mutable preferences under SessionManager's EXP_DATE key.
 */
package com.cyrora.labs.data.local

import androidx.datastore.preferences.core.MutablePreferences

private suspend fun updateSubscription(preferences: MutablePreferences, expDate: Long) {
    preferences[SessionManager.EXP_DATE] = expDate
}
