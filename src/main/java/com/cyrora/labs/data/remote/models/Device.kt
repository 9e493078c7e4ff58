/*
 * Holds one device record parsed by Gson from snake_case JSON keys, and only the session name is
 * declared nullable.
 */
package com.cyrora.labs.data.remote.models

import com.google.gson.annotations.SerializedName

data class Device(
    val id: String,
    @SerializedName("user_device_name") val deviceName: String,
    @SerializedName("user_session_name") val sessionName: String? = null,
    @SerializedName("created_at") val createdAt: String
)
