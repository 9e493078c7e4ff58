/*
 * Holds one watchlist entry parsed from JSON, pairing a post id and type with optional display
 * fields such as title, image, thumbnail and series poster.
 */
package com.cyrora.labs.data.remote.models

import com.google.gson.annotations.SerializedName

data class WatchlistItem(
    val id: String,
    @SerializedName("post_id") val postId: String,
    @SerializedName("post_type") val postType: String,
    val title: String? = null,
    val image: String? = null,
    val type: String? = null,
    @SerializedName("video_image_thumb") val imageThumb: String? = null,
    @SerializedName("series_main_poster") val seriesMainPoster: String? = null
)
