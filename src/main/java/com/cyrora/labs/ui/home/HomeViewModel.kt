/*
 * Backs the home screen with a Compose-observed HomeUiState that coroutines in viewModelScope
 * replace with modified copies. On creation it starts two independent loads: home data, and an
 * update check. Home loading merges the home payload, the user's profile and values cached in
 * SessionManager to set the expiry flags. Watchlist toggles call the API and then reload home data
 * so the list reflects the change.
 */
package com.cyrora.labs.ui.home

import android.content.Context
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cyrora.labs.BuildConfig
import com.cyrora.labs.data.local.SessionManager
import com.cyrora.labs.data.remote.CyroraApiService
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * Hilt injects the application context, used only for device feature checks, plus the API service
 * and the session store.
 */
@HiltViewModel
class HomeViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
    private val api: CyroraApiService,
    private val sessionManager: SessionManager
) : ViewModel() {

    /**
     * Only this class replaces the state, always through copy, so fields written by the update
     * check survive home reloads.
     */
    var uiState by mutableStateOf(HomeUiState())
        private set

    // Tag of the selected TV menu entry.
    var selectedTvMenuTag by mutableStateOf("Home")

    init {
        loadHomeData()
        checkUpdate()
    }

    fun loadHomeData() {
        viewModelScope.launch {
            uiState = uiState.copy(isLoading = true)
            try {
                val userId = sessionManager.userId.first().toInt()
                val currentTime = System.currentTimeMillis() / 1000
                val response = api.getHomeData(userId)
                // Default to the home payload's own subscription date.
                var expDate: Long? = response.data?.subscriptionPlan?.expDate

                // For a logged-in user, prefer the profile's expiry date and plan when available.
                if (userId > 0) {
                    // Profile failures are caught here so the home payload still reaches the UI.
                    try {
                        val profileResp = api.getProfile(userId)
                        if (profileResp.status == "success" && profileResp.data != null) {
                            // Only non-null profile values replace the home payload's date and are
                            // persisted.
                            profileResp.data.expDate?.let {
                                expDate = it
                                sessionManager.saveExpDate(it)
                            }
                            profileResp.data.planId?.let { sessionManager.savePlanId(it) }
                        }
                    } catch (e: Exception) {
                        // Non-fatal — fall back to whatever we already have from the home payload.
                    }
                }
                // Zero or negative dates are not cached, and the save happens before the cache is
                // read below. For example, with the time at 1000 and a fetched date of 2000, the
                // cached value becomes 2000 and the flag is true.
                expDate?.takeIf { it > 0 }?.let { sessionManager.saveExpDate(it) }

                // Set when the cached expiry date is in the future, or otherwise when the
                // fetched expiry date is in the future.
                val localExpDate = sessionManager.expDate.first().toLong()
                // With a cached 500, the time at 1000 and a fetched null, the result is false. The
                // same value drives both isPremium and showExpiryWarning.
                val shouldWarn = if (localExpDate <= currentTime) {
                    expDate != null && expDate!! > currentTime
                } else {
                    true
                }

                uiState = uiState.copy(
                    isLoading = false,
                    homeData = response.data,
                    isPremium = shouldWarn,
                    showExpiryWarning = shouldWarn
                )
            } catch (e: Exception) {
                // Any failure, including getHomeData, clears loading and exposes the message while
                // keeping earlier homeData.
                uiState = uiState.copy(isLoading = false, error = e.message)
            }
        }
    }

    private fun checkUpdate() {
        viewModelScope.launch {
            try {
                // Ask for updates of the build matching the device type.
                val pm = context.packageManager
                // Either TV-related feature selects "tv".
                val appType = if (pm.hasSystemFeature("android.software.leanback") ||
                    pm.hasSystemFeature("android.hardware.type.television") ||
                    pm.hasSystemFeature("android.hardware.type.television")) {
                    "tv"
                } else {
                    "mobile"
                }
                val updateData = api.checkUpdate(appType)
                // A missing versionCode counts as 0, so no update is offered. A server 12 against
                // build 11 sets updateInfo.
                if ((updateData.versionCode ?: 0) > BuildConfig.VERSION_CODE) {
                    uiState = uiState.copy(updateInfo = updateData)
                }
            } catch (e: Exception) {
                // Failures are only logged and leave uiState unchanged.
                e.printStackTrace()
            }
        }
    }

    /**
     * checkUpdate runs only from init, so a dismissed update stays hidden for this ViewModel's
     * lifetime.
     */
    fun dismissUpdate() {
        uiState = uiState.copy(updateInfo = null)
    }

    fun toggleWatchlist(type: String, id: String) {
        viewModelScope.launch {
            try {
                val userId = sessionManager.userId.first().toInt()
                // Any type other than "movie" is sent as "Shows".
                val typeApi = if (type == "movie") "Movies" else "Shows"
                // Membership comes from the last loaded home data. If nothing is loaded yet, the
                // action is "add".
                val isInWatchlist = uiState.homeData?.watchlist?.any { it.postId == id } ?: false
                val action = if (isInWatchlist) "remove" else "add"
                val resp = api.toggleWatchlist(userId, id, typeApi, action)
                if (resp.status == "success") {
                    // Starts a separate coroutine. This one does not wait for the reload.
                    loadHomeData() // Refresh home screen to update list
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
