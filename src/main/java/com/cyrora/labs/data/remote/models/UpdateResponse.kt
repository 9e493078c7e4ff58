/*
 * Gson fills this from an update-check reply and takes the description and the force flag from
 * either of two key names; every field may be null.
 */
package com.cyrora.labs.data.remote.models

import com.google.gson.annotations.SerializedName

/**
 * App update check response model.
 */
data class UpdateResponse(
    @SerializedName("status") val status: String? = null,
    @SerializedName("version_code") val versionCode: Int? = null,
    @SerializedName("version_name") val versionName: String? = null,
    @SerializedName("update_url") val updateUrl: String? = null,
    @SerializedName(value = "update_description", alternate = ["description"]) val description: String? = null,
    @SerializedName(value = "is_force", alternate = ["force_update"]) val isForce: Boolean? = null,
    @SerializedName("title") val title: String? = null
) {
    /**
     * A null or false isForce both count as no forced update, so callers get a plain Boolean.
     */
    val forceUpdate: Boolean get() = isForce == true
}
