/*
 * Carries only the status string returned by a session check.
 */
package com.cyrora.labs.data.remote.models

data class SessionStatusResponse(
    val status: String
)
