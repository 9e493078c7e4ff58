/*
 * Holds an optional phone number and a phone_locked flag that defaults to true when not passed.
 */
package com.cyrora.labs.data.remote.models

import com.google.gson.annotations.SerializedName

data class PhoneVerifyData(
    val phone: String? = null,
    @SerializedName("phone_locked") val phoneLocked: Boolean? = true
)
