/*
 * Loads one cast member's details from the API and exposes them as Compose state, along with
 * loading, error and premium flags that the screen reads. loadCastDetails first clears the old
 * state, then compares the session's expiry with the current time, then fetches and stores either
 * the data or an error message.
 */
package com.cyrora.labs.ui.cast

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cyrora.labs.data.local.SessionManager
import com.cyrora.labs.data.remote.CyroraApiService
import com.cyrora.labs.data.remote.models.CastDetailsResponse
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

@HiltViewModel
class CastDetailsViewModel @Inject constructor(
    private val api: CyroraApiService,
    private val sessionManager: SessionManager
) : ViewModel() {

    /**
     * Null before the first load, during a load, and after any failed load.
     */
    var castDetails by mutableStateOf<CastDetailsResponse?>(null)
        private set
    
    var isLoading by mutableStateOf(false)
        private set

    var error by mutableStateOf<String?>(null)
        private set

    var isPremiumUser by mutableStateOf(false)
        private set

    fun loadCastDetails(castId: String) {
        viewModelScope.launch {
            isLoading = true
            error = null
            castDetails = null
            try {
                // Check if premium (expDate, in seconds)
                val expDate = sessionManager.expDate.first()
                // Milliseconds are divided down to seconds to match expDate; for example, expDate
                // 500 with now 400 gives premium, while equal values do not.
                val now = System.currentTimeMillis() / 1000
                isPremiumUser = expDate > now

                // Fetch from API
                val response = api.getCastDetails(castId)
                if (response.status == "success") {
                    castDetails = response.data
                } else {
                    error = response.message ?: "Failed to load details"
                }
            } catch (e: Exception) {
                // Any exception lands here, including one from the session read, and the finally
                // block then clears isLoading.
                error = e.localizedMessage ?: "An error occurred"
            } finally {
                isLoading = false
            }
        }
    }
}
