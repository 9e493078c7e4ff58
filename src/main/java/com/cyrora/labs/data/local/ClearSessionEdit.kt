/*
 * Wipes every key in these preferences, not only the user's session fields.
 */
package com.cyrora.labs.data.local

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.clearSessionEdit() {
    clear()
}
