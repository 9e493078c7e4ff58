/*
 * Holds one payment gateway as Gson reads it from JSON, with SerializedName mapping snake_case
 * keys; only id and gatewayName lack defaults, and paymentOptions nests PaymentOption entries
 * pairing a network with a phone number.
 */
package com.cyrora.labs.data.remote.models

import com.google.gson.annotations.SerializedName

data class PaymentGateway(
    val id: String,
    @SerializedName("gateway_name") val gatewayName: String,
    @SerializedName("gateway_short_info") val gatewayShortInfo: String? = null,
    @SerializedName("logo_url") val logoUrl: String? = null,
    val status: String? = "1",
    val mode: String? = "live",
    @SerializedName("public_key") val publicKey: String? = null,
    @SerializedName("payment_options") val paymentOptions: List<PaymentOption>? = null,
    val instructions: String? = null,
    val whatsapp: String? = null,
    val email: String? = null
)
