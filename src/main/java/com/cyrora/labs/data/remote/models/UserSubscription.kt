/*
 * Holds subscription details parsed from JSON, mapping snake_case keys to fields; every field is
 * nullable and defaults to null, and price, duration and days stay strings.
 */
package com.cyrora.labs.data.remote.models

import com.google.gson.annotations.SerializedName

data class UserSubscription(
    @SerializedName("exp_date") val expDate: Long? = null,
    @SerializedName("plan_name") val planName: String? = null,
    @SerializedName("plan_price") val planPrice: String? = null,
    @SerializedName("plan_duration") val planDuration: String? = null,
    @SerializedName("plan_duration_type") val planDurationType: String? = null,
    @SerializedName("plan_days") val planDays: String? = null
)
