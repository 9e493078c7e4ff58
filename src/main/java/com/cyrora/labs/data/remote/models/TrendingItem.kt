/*
 * Describes one trending entry for Gson, where each property is read from its primary JSON key or
 * from any of its listed alternate keys.
 */
package com.cyrora.labs.data.remote.models

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable, so a response that lacks any key still parses and leaves that property
 * null.
 */
data class TrendingItem(
    val id: String? = null,
    @SerializedName(value = "item_id", alternate = ["post_id"])
    val itemId: String? = null,
    @SerializedName(value = "item_type", alternate = ["post_type", "type"])
    val itemType: String? = null,
    @SerializedName(value = "video_title", alternate = ["title", "name", "series_name"])
    val title: String? = null,
    @SerializedName(value = "video_image", alternate = ["image", "poster", "series_poster", "thumb"])
    val image: String? = null,
    val language: String? = null,
    val access: String? = null
)
