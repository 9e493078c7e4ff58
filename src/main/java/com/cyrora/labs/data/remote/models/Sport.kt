/*
 * Holds one video entry read with Gson. Most fields accept either a video_-prefixed key such as
 * video_title or a plain key such as title, so one type can read payloads that use either naming.
 */
package com.cyrora.labs.data.remote.models

import com.google.gson.annotations.SerializedName

/**
 * The access field accepts four key names. The related field nests this same type, so each entry
 * can hold a list of further entries, each with its own related list.
 */
data class Sport(
    val id: String,
    @SerializedName(value = "video_title", alternate = ["title"]) val title: String? = null,
    @SerializedName(value = "video_description", alternate = ["description"]) val description: String? = null,
    @SerializedName(value = "video_image", alternate = ["image"]) val image: String? = null,
    @SerializedName(value = "video_url", alternate = ["url"]) val url: String? = null,
    val duration: String? = null,
    val date: String? = null,
    @SerializedName("release_date") val releaseDate: String? = null,
    @SerializedName("formatted_release_date") val formattedReleaseDate: String? = null,
    @SerializedName(value = "video_access", alternate = ["access", "channel_access", "series_access"]) val access: String? = null,
    @SerializedName("category_name") val categoryName: String? = null,
    val views: String? = null,
    @SerializedName("is_locked") val isLocked: Boolean? = false,
    @SerializedName("user_exp_date") val userExpDate: Long? = null,
    @SerializedName("is_subscribed") val isSubscribed: Boolean? = null,
    val related: List<Sport>? = null
)
