/*
 * Groups series under a genre name, with an empty series list by default.
 */
package com.cyrora.labs.data.remote.models

import com.google.gson.annotations.SerializedName

data class SeriesGenreGroup(
    @SerializedName("genre_name") val genreName: String,
    val series: List<Series> = emptyList()
)
