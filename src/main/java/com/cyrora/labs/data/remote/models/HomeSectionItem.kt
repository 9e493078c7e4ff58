/*
 * Describes one item in a home section, with snake_case JSON keys mapped to camelCase properties
 * through SerializedName.
 */
package com.cyrora.labs.data.remote.models

import com.google.gson.annotations.SerializedName

/**
 * The id is the only required argument, and Kotlin callers that omit postType or isLocked get
 * movie and false.
 */
data class HomeSectionItem(
    val id: String,
    val title: String? = null,
    val image: String? = null,
    @SerializedName("post_type")
    val postType: String? = "movie",
    val access: String? = null,
    @SerializedName("is_locked")
    val isLocked: Boolean? = false,
    val language: String? = null,
    val duration: String? = null,
    @SerializedName("release_date")
    val releaseDate: String? = null,
    @SerializedName("formatted_release_date")
    val formattedReleaseDate: String? = null,
    val views: String? = null
)
