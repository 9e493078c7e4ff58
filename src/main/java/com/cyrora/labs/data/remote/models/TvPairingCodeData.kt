/*
 * Holds a TV pairing code from the server, with its formatted code, session name, QR URL and
 * expiry time in seconds.
 */
package com.cyrora.labs.data.remote.models

import com.google.gson.annotations.SerializedName

data class TvPairingCodeData(
    val code: String,
    @SerializedName("formatted_code") val formattedCode: String,
    @SerializedName("session_name") val sessionName: String,
    @SerializedName("qr_url") val qrUrl: String,
    @SerializedName("expire_seconds") val expireSeconds: Int = 900
)
