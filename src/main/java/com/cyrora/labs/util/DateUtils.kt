/*
 * Turns a timestamp or preformatted text into display text: non-blank formatted text wins,
 * positive numbers become "dd MMM yyyy" dates, and other text passes through.
 */
package com.cyrora.labs.util

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Shared date formatting utilities
 */
object DateUtils {

    /** Format Unix timestamp or return formatted string. */
    fun formatDisplayDate(raw: String?, formatted: String? = null): String? {
        if (!formatted.isNullOrBlank()) return formatted.trim()
        if (raw.isNullOrBlank()) return null
        val value = raw.trim()
        val numeric = value.toLongOrNull()
        if (numeric != null && numeric > 0) {
            // Values below 100,000,000,000 are read as seconds, so 1,700,000,000 becomes
            // 1,700,000,000,000 ms, while larger values are taken as milliseconds already.
            val ms = if (numeric < 100000000000L) numeric * 1000L else numeric
            return try {
                SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH).format(Date(ms))
            } catch (e: Exception) {
                value
            }
        }
        // A "0" or a negative number reaches here; "0" yields null, while "-5" is returned as is.
        return value.takeIf { it.isNotEmpty() && it != "0" }
    }
}
