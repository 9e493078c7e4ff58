/*
 * Holds one season read from JSON through Gson key mappings, with an optional trailer URL.
 */
package com.cyrora.labs.data.remote.models

import com.google.gson.annotations.SerializedName

data class Season(
    val id: String,
    @SerializedName("season_name") val name: String,
    @SerializedName("trailer_url") val trailerUrl: String? = null
)
