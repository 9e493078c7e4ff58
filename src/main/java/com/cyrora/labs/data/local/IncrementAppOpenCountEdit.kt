/*
 * Adds one to the app-open count; if no count is stored, the result is 1.
 */
package com.cyrora.labs.data.local

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.incrementAppOpenCountEdit() {
    this[SessionManager.APP_OPEN_COUNT] = (this[SessionManager.APP_OPEN_COUNT] ?: 0) + 1
}
