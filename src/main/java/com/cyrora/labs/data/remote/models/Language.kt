/*
 * Holds one language parsed by Gson, mapping language_-prefixed JSON keys to shorter property
 * names; image may be null.
 */
package com.cyrora.labs.data.remote.models

import com.google.gson.annotations.SerializedName

data class Language(
    val id: String,
    @SerializedName("language_name")
    val name: String,
    @SerializedName("language_slug")
    val slug: String,
    @SerializedName("language_image")
    val image: String? = null
)
