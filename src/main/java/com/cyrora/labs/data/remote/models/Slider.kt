/*
 * Holds one slider entry read from JSON with Gson. Each slider_-prefixed key maps to a shorter
 * property name, and id is read from its own key.
 */
package com.cyrora.labs.data.remote.models

import com.google.gson.annotations.SerializedName

data class Slider(
    val id: String,
    @SerializedName("slider_title") val title: String? = null,
    @SerializedName("slider_image") val image: String? = null,
    @SerializedName("slider_type") val type: String? = null,
    @SerializedName("slider_post_id") val postId: String? = null,
    @SerializedName("slider_description") val description: String? = null
)
