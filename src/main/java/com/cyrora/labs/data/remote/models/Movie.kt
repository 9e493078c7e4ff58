/*
 * Holds one video entry as read from a remote JSON payload, with Gson mapping each snake_case key
 * onto a Kotlin property. Several properties accept alternate keys, so responses that name the
 * same value differently can fill this one class. Only id is non-null; the rest stay optional. The
 * nested related list reuses Movie, so a response can carry further entries of the same shape.
 */
package com.cyrora.labs.data.remote.models

import com.google.gson.annotations.SerializedName

/**
 * Gson accepts a property from its primary key or any alternate, but writes back only the primary.
 * For example, access can be read from "channel_access" yet is serialized as "video_access".
 */
data class Movie(
    val id: String,
    @SerializedName("video_title", alternate = ["title"]) val title: String? = null,
    @SerializedName("video_description", alternate = ["description"]) val description: String? = null,
    @SerializedName("video_image", alternate = ["image"]) val image: String? = null,
    @SerializedName("video_image_thumb") val imageThumb: String? = null,
    @SerializedName("video_url", alternate = ["url"]) val url: String? = null,
    @SerializedName("video_url_480") val url480: String? = null,
    @SerializedName("video_url_720") val url720: String? = null,
    @SerializedName("video_url_1080") val url1080: String? = null,
    @SerializedName("download_enable") val downloadEnable: String? = null,
    @SerializedName("download_url") val downloadUrl: String? = null,
    @SerializedName("file_size") val fileSize: String? = null,
    @SerializedName("movie_lang_id") val languageId: String? = null,
    @SerializedName("language") val language: String? = null,
    @SerializedName("movie_genre_id") val genreId: String? = null,
    @SerializedName("genres") val genres: String? = null,
    @SerializedName("release_date") val releaseDate: String? = null,
    @SerializedName("formatted_release_date") val formattedReleaseDate: String? = null,
    @SerializedName("video_access", alternate = ["access", "channel_access", "series_access"]) val access: String? = null,
    @SerializedName("is_locked") val isLocked: Boolean? = false,
    @SerializedName("user_exp_date") val userExpDate: Long? = null,
    @SerializedName("is_subscribed") val isSubscribed: Boolean? = null,
    val views: String? = null,
    @SerializedName("imdb_rating") val imdbRating: String? = null,
    @SerializedName("trailer_url") val trailerUrl: String? = null,
    val casts: List<Cast>? = null,
    val related: List<Movie>? = null
)
