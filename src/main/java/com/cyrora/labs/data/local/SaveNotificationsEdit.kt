/*
 * Stores the notifications as one JSON array string, replacing the previous value whole.
 */
package com.cyrora.labs.data.local

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.saveNotificationsEdit(jsonArrayString: String) {
    this[SessionManager.NOTIFICATIONS] = jsonArrayString
}
