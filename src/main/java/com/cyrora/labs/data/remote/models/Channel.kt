/*
 * Gson model of a channel that also accepts generic keys such as name, description, thumb, url and
 * access, so one class can read channel payloads shaped in several ways; only the first URL has a
 * fallback key.
 */
package com.cyrora.labs.data.remote.models

import com.google.gson.annotations.SerializedName

data class Channel(
    val id: String,
    @SerializedName(value = "channel_name", alternate = ["name"]) val name: String? = null,
    @SerializedName(value = "channel_description", alternate = ["description"]) val description: String? = null,
    @SerializedName(value = "channel_thumb", alternate = ["thumb"]) val thumb: String? = null,
    @SerializedName(value = "channel_url", alternate = ["url"]) val url: String? = null,
    @SerializedName("channel_url2") val url2: String? = null,
    @SerializedName("channel_url3") val url3: String? = null,
    @SerializedName("channel_cat_id") val categoryId: String? = null,
    @SerializedName("category_name") val categoryName: String? = null,
    @SerializedName(value = "channel_access", alternate = ["access", "video_access", "series_access"]) val access: String? = null,
    val views: String? = null,
    @SerializedName("is_locked") val isLocked: Boolean? = false,
    @SerializedName("user_exp_date") val userExpDate: Long? = null,
    @SerializedName("is_subscribed") val isSubscribed: Boolean? = null,
    val related: List<Channel>? = null
)
