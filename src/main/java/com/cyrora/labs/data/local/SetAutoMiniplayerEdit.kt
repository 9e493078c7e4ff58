/*
 * Stores the auto-miniplayer on or off flag, replacing any earlier setting.
 */
package com.cyrora.labs.data.local

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.setAutoMiniplayerEdit(enabled: Boolean) {
    this[SessionManager.AUTO_MINIPLAYER] = enabled
}
