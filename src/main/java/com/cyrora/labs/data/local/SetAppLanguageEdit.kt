/*
 * Stores the chosen app language string, replacing any earlier choice.
 */
package com.cyrora.labs.data.local

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.setAppLanguageEdit(language: String) {
    this[SessionManager.APP_LANGUAGE] = language
}
