/*
 * Writes the plan id into the same key that SavePlanIdIntEdit also sets.
 */
package com.cyrora.labs.data.local

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.savePlanIdEdit(planId: Int) {
    this[SessionManager.USER_PLAN_ID] = planId
}
