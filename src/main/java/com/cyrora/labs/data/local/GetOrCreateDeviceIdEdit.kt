/*
 * Writes the given device id, replacing any id already stored.
 */
package com.cyrora.labs.data.local

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.getOrCreateDeviceIdEdit(newId: String) {
    this[SessionManager.DEVICE_ID] = newId
}
