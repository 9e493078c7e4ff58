/*
 * Holds a payment reply parsed from JSON with Gson annotations.
 */
package com.cyrora.labs.data.remote

import com.google.gson.annotations.SerializedName

/**
 * Annotated fields map snake_case JSON keys. Every field is nullable, so absent keys leave null.
 */
data class PaymentResponse(
    @SerializedName("internal_reference") val internalReference: String? = null,
    val reference: String? = null,
    val gateway: String? = null,
    @SerializedName("payment_url") val paymentUrl: String? = null,
    @SerializedName("approval_url") val approvalUrl: String? = null
)
