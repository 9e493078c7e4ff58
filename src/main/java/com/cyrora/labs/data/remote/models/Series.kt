/*
 * Describes one series as read from JSON through Gson's SerializedName mappings. Almost every
 * field is nullable, so payloads that carry only some keys still parse. A series can nest its own
 * episodes, seasons, cast list and related series.
 */
package com.cyrora.labs.data.remote.models

import com.google.gson.annotations.SerializedName

data class Series(
    val id: String,
    @SerializedName(value = "series_name", alternate = ["name"]) val name: String? = null,
    @SerializedName("series_info") val info: String? = null,
    @SerializedName(value = "series_poster", alternate = ["poster"]) val poster: String? = null,
    @SerializedName("series_main_poster") val mainPoster: String? = null,
    @SerializedName("content_rating") val contentRating: String? = null,
    @SerializedName("series_genres") val genreIds: String? = null,
    @SerializedName("genres") val genres: String? = null,
    @SerializedName("series_lang_id") val languageId: String? = null,
    @SerializedName("language") val language: String? = null,
    @SerializedName("release_date") val releaseDate: String? = null,
    @SerializedName("formatted_release_date") val formattedReleaseDate: String? = null,
    @SerializedName(value = "series_access", alternate = ["access", "video_access", "channel_access"]) val access: String? = null,
    val episodes: List<Episode>? = null,
    val seasons: List<Season>? = null,
    @SerializedName("is_locked") val isLocked: Boolean? = false,
    @SerializedName("user_exp_date") val userExpDate: Long? = null,
    @SerializedName("is_subscribed") val isSubscribed: Boolean? = null,
    val views: String? = null,
    @SerializedName("imdb_rating") val imdbRating: String? = null,
    @SerializedName("season_episode_tag") val seasonEpisodeTag: String? = null,
    val casts: List<Cast>? = null,
    val related: List<Series>? = null
)
