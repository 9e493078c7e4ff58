/*
 * Stores the integer plan id, replacing whatever plan id was there before.
 */
package com.cyrora.labs.data.local

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.savePlanIdIntEdit(intId: Int) {
    this[SessionManager.USER_PLAN_ID] = intId
}
