package com.cyrora.labs.ui.profile

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Reactive dark-mode preference.
 * Maps a Flow<String> of mode names to Flow<Boolean>:
 * "light" → false, anything else → true
 */
private fun Flow<String>.asDarkModeFlow(): Flow<Boolean> {
    val upstream = this
    // Hand-rolled cold flow: each collect re-collects upstream, emitting one Boolean per mode
    // string, so unknown or empty strings map to true.
    return object : Flow<Boolean> {
        override suspend fun collect(collector: FlowCollector<Boolean>) {
            upstream.collect { mode ->
                collector.emit(mode != "light")
            }
        }
    }
}
