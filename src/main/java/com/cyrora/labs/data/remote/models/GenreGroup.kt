/*
 * Groups movies under a genre name read from JSON through Gson.
 */
package com.cyrora.labs.data.remote.models

import com.google.gson.annotations.SerializedName

data class GenreGroup(
    @SerializedName("genre_name") val genreName: String,
    val movies: List<Movie> = emptyList()
)
