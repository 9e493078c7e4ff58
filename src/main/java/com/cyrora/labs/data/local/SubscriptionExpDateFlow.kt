package com.cyrora.labs.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Maps stored preferences to the subscription expiry date, 0 when none is stored.
internal class SubscriptionExpDateFlow(
    private val upstream: Flow<Preferences>
) : Flow<Long> {
    /**
     * Emits once per upstream preferences value, so unrelated preference changes repeat the same
     * date.
     */
    override suspend fun collect(collector: FlowCollector<Long>) {
        upstream.collect { preferences ->
            collector.emit(preferences[SessionManager.EXP_DATE] ?: 0L)
        }
    }
}
