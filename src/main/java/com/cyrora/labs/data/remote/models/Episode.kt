/*
 * Carries one video episode as parsed by Gson, with every field except id nullable and every value
 * kept as a string.
 */
package com.cyrora.labs.data.remote.models

import com.google.gson.annotations.SerializedName

data class Episode(
    val id: String,
    @SerializedName("episode_season_id") val seasonId: String? = null,
    @SerializedName("season_name") val seasonName: String? = null,
    @SerializedName("video_title") val title: String? = null,
    @SerializedName("video_url") val url: String? = null,
    @SerializedName("video_url_480") val url480: String? = null,
    @SerializedName("video_url_720") val url720: String? = null,
    @SerializedName("video_url_1080") val url1080: String? = null,
    @SerializedName("download_enable") val downloadEnable: String? = null,
    @SerializedName("download_url") val downloadUrl: String? = null,
    @SerializedName("file_size") val fileSize: String? = null,
    @SerializedName("video_image") val videoImage: String? = null,
    @SerializedName("video_image_thumb") val videoImageThumb: String? = null,
    @SerializedName("release_date") val releaseDate: String? = null,
    @SerializedName("formatted_release_date") val formattedReleaseDate: String? = null,
    val views: String? = null,
    val duration: String? = null,
    @SerializedName("episode_number") val episodeNum: String? = null
)
