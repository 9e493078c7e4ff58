/*
 * Pairs a required status string with optional UserData, null when no data is supplied.
 */
package com.cyrora.labs.data.remote.models

data class ProfileResponse(
    val status: String,
    val data: UserData? = null
)
