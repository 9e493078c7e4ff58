/*
 * Groups Channel entries under a category name read from the category_name JSON key.
 */
package com.cyrora.labs.data.remote.models

import com.google.gson.annotations.SerializedName

data class LiveTvCategory(
    val id: String,
    @SerializedName("category_name")
    val categoryName: String,
    val channels: List<Channel> = emptyList()
)
