/*
 * Holds one watch-history entry parsed from JSON: id, video id and type are required, while
 * episode, title and image may be absent.
 */
package com.cyrora.labs.data.remote.models

import com.google.gson.annotations.SerializedName

data class WatchHistoryItem(
    val id: String,
    @SerializedName("video_id") val videoId: String,
    @SerializedName("video_type") val videoType: String,
    @SerializedName("episode_id") val episodeId: String? = null,
    val title: String? = null,
    val image: String? = null
)
