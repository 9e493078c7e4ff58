package com.cyrora.labs.data.remote.models

import com.google.gson.annotations.SerializedName

/**
 * Master User Model.
 */
data class UserData(
    val id: Int,
    val name: String? = null,
    val email: String? = null,
    val phone: String? = null,

    @SerializedName("phone_locked")
    val phoneLocked: Boolean? = null,

    @SerializedName("is_phone_verified")
    val isPhoneVerified: Int? = null,

    @SerializedName("last_phone_changed_at")
    val lastPhoneChangedAt: String? = null,

    @SerializedName("user_address")
    val address: String? = null,

    @SerializedName("user_image")
    val image: String? = null,

    // Subscription tracking
    @SerializedName("exp_date") val expDate: Long? = null,
    @SerializedName("plan_id") val planId: String? = null,
    
    @SerializedName("subscription_plan") 
    val subscriptionPlan: UserSubscription? = null
)
