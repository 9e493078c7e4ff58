/*
 * Immutable snapshot of the home screen's state: fetched data, loading and error status, premium
 * flag, update details and expiry warning.
 */
package com.cyrora.labs.ui.home

import com.cyrora.labs.data.remote.models.HomeData
import com.cyrora.labs.data.remote.models.UpdateResponse

/**
 * With every default, the state has nothing loaded, no error, no update and no warning.
 */
data class HomeUiState(
    val homeData: HomeData? = null,
    val isLoading: Boolean = false,
    val error: String? = null,
    val isPremium: Boolean = false,
    val updateInfo: UpdateResponse? = null,
    val showExpiryWarning: Boolean = false
)
