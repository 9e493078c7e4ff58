/*
 * Holds one subscription plan read with Gson. Every field, including price and day counts, is
 * typed as String, so callers must parse any numbers themselves.
 */
package com.cyrora.labs.data.remote.models

import com.google.gson.annotations.SerializedName

data class SubscriptionPlan(
    val id: String,
    @SerializedName("plan_name") val planName: String,
    @SerializedName("plan_price") val planPrice: String,
    @SerializedName("plan_duration") val planDuration: String,
    @SerializedName("plan_duration_type") val planDurationType: String,
    @SerializedName("plan_days") val planDays: String
)
