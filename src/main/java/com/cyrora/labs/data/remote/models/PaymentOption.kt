/*
 * Pairs a network name with a phone number read from the phone_number key.
 */
package com.cyrora.labs.data.remote.models

import com.google.gson.annotations.SerializedName

data class PaymentOption(
    val network: String,
    @SerializedName("phone_number") val phoneNumber: String
)
