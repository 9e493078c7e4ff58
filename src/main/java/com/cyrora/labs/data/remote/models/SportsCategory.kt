/*
 * Holds one category read with Gson from either the category_name and category_slug keys or the
 * plain name and slug keys.
 */
package com.cyrora.labs.data.remote.models

import com.google.gson.annotations.SerializedName

data class SportsCategory(
    val id: String,
    @SerializedName(value = "category_name", alternate = ["name"]) val categoryName: String,
    @SerializedName(value = "category_slug", alternate = ["slug"]) val categorySlug: String? = null
)
