/*
 * Reads a payment status reply whose outcome flag and message may arrive under several JSON keys,
 * and folds that loosely typed flag into isSuccess.
 */
package com.cyrora.labs.data.remote.models

import com.google.gson.annotations.SerializedName

data class PaymentStatusResponse(
    @SerializedName(value = "status", alternate = ["success", "request_status"])
    val status: Any? = null, // Can be Boolean, String ("true", "false", "success"), etc.
    @SerializedName(value = "message", alternate = ["error"])
    val message: String? = null,
    
    @SerializedName("user_id") val userId: Int? = null,
    @SerializedName("plan_id") val planId: String? = null,
    @SerializedName("plan_name") val planName: String? = null,
    @SerializedName("exp_date") val expDate: Long? = null
) {
    /**
     * Matches case-sensitively: Boolean true or the strings "true", "success", "successful" or
     * "completed" give true; every other value, such as "pending", "Success", a number or null,
     * gives false.
     */
    val isSuccess: Boolean
        get() = when (status) {
            true -> true
            "true", "success", "successful", "completed" -> true
            false -> false
            "false", "failed", "error", "rejected", "cancelled" -> false
            else -> status as? Boolean ?: false
        }
}
