/*
 * Adds one to the completed-watch count; a missing count is read as 0, giving 1.
 */
package com.cyrora.labs.data.local

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.incrementCompletedWatchCountEdit() {
    this[SessionManager.COMPLETED_WATCH_COUNT] = (this[SessionManager.COMPLETED_WATCH_COUNT] ?: 0) + 1
}
