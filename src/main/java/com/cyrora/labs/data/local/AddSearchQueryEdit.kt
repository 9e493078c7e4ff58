package com.cyrora.labs.data.local

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.addSearchQueryEdit(query: String) {
    // A missing key reads as an empty set, so the first search starts a new list.
    val current = this[SessionManager.RECENT_SEARCHES]?.toMutableSet() ?: mutableSetOf()
    // Puts the new query first and keeps at most 10 entries
    val updated = (setOf(query) + current).take(10).toSet()
    this[SessionManager.RECENT_SEARCHES] = updated
}
