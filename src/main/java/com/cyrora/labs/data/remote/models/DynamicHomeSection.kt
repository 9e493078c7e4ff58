/*
 * Describes one section read by Gson from snake_case JSON: its name, its optional slug and post
 * type, and its list of items.
 */
package com.cyrora.labs.data.remote.models

import com.google.gson.annotations.SerializedName

data class DynamicHomeSection(
    val id: String,
    @SerializedName("section_name") val sectionName: String,
    @SerializedName("section_slug") val sectionSlug: String? = null,
    @SerializedName("post_type") val postType: String? = null,
    val items: List<HomeSectionItem> = emptyList()
)
