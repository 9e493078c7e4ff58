/*
 * Generic Gson envelope for API replies: it accepts either status or success and either message or
 * error keys, alongside a typed data payload.
 */
package com.cyrora.labs.data.remote.models

import com.google.gson.annotations.SerializedName

data class BaseResponse<T>(
    @SerializedName(value = "status", alternate = ["success"]) val status: Any? = null,
    @SerializedName(value = "message", alternate = ["error"]) val message: String? = null,
    val data: T? = null,
    @SerializedName("redirect_url") val redirectUrl: String? = null
) {
    /**
     * Status may be a string or a Boolean: "success", "true" and true count as success, while
     * null, numbers and unknown strings all give false.
     */
    fun isSuccess(): Boolean {
        return when {
            status == "success" -> true
            status == "failed" || status == "error" -> false
            status is Boolean -> status
            status == "true" -> true
            status == "false" -> false
            else -> false
        }
    }
}
