/*
 * Carries a login reply parsed by Gson; all fields are nullable, so missing keys stay null.
 */
package com.cyrora.labs.data.remote.models

import com.google.gson.annotations.SerializedName

data class LoginResponse(
    @SerializedName("status", alternate = ["success"])
    val status: Any? = null,
    val message: String? = null,
    @SerializedName("user_id")
    val userId: Int? = null,
    @SerializedName("user_name")
    val userName: String? = null,
    @SerializedName("user_email")
    val userEmail: String? = null,
    @SerializedName("user_image")
    val userImage: String? = null,
    @SerializedName("user_phone")
    val userPhone: String? = null,
    @SerializedName("user_address")
    val userAddress: String? = null,
    @SerializedName("exp_date")
    val expDate: Long? = null,
    @SerializedName("plan_id")
    val planId: String? = null
)
