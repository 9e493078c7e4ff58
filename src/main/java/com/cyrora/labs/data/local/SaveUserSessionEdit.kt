/*
 * Records a signed-in user's id, name, email and optional details, then marks the session as
 * logged in, all within one edit.
 */
package com.cyrora.labs.data.local

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.saveUserSessionEdit(id: Int, name: String, email: String, phone: String?, image: String?, address: String?, expDate: Long?) {
    this[SessionManager.USER_ID] = id
    this[SessionManager.USER_NAME] = name
    this[SessionManager.USER_EMAIL] = email
    // A null optional field is skipped, so a value saved earlier for it stays in place instead of
    // being cleared.
    phone?.let { this[SessionManager.USER_PHONE] = it }
    image?.let { this[SessionManager.USER_IMAGE] = it }
    address?.let { this[SessionManager.USER_ADDRESS] = it }
    expDate?.let { this[SessionManager.EXP_DATE] = it }
    this[SessionManager.IS_LOGGED_IN] = true
}
