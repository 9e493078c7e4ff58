/*
 * Removes the recent-search key, so the next added query starts from an empty set.
 */
package com.cyrora.labs.data.local

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.clearSearchHistoryEdit() {
    remove(SessionManager.RECENT_SEARCHES)
}
