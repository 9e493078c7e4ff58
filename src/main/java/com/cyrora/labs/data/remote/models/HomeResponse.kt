/*
 * Pairs a status string with the home payload, which is null when absent.
 */
package com.cyrora.labs.data.remote.models

data class HomeResponse(
    val status: String,
    val data: HomeData? = null
)
