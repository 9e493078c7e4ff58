/*
 * Maps one genre's id, display name and slug from snake_case JSON through Gson.
 */
package com.cyrora.labs.data.remote.models

import com.google.gson.annotations.SerializedName

data class Genre(
    val id: String,
    @SerializedName("genre_name") val name: String,
    @SerializedName("genre_slug") val slug: String
)
