/*
 * Wraps a single optional phone number; with its default, it can be built empty.
 */
package com.cyrora.labs.data.remote.models

data class PhoneOtpData(
    val phone: String? = null
)
