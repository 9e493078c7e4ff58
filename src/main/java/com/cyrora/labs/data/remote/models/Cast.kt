/*
 * Gson model of one cast member that maps the ad_-prefixed JSON keys onto plain property names;
 * image, bio, birthdate and birthplace may be null.
 */
package com.cyrora.labs.data.remote.models

import com.google.gson.annotations.SerializedName

data class Cast(
    val id: String,
    @SerializedName("ad_name") val name: String,
    @SerializedName("ad_image") val image: String?,
    @SerializedName("ad_type") val type: String,
    @SerializedName("ad_bio") val bio: String?,
    @SerializedName("ad_birthdate") val birthdate: String? = null,
    @SerializedName("ad_place_of_birth") val placeOfBirth: String? = null
)
