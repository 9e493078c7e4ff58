/*
 * Drives the live TV screen by holding one LiveTvUiState and replacing it with updated copies as
 * viewModelScope coroutines finish. Creation starts three independent loads: premium status from
 * the session expiry, the category list and the first channel page. Channel pages are fetched by
 * number and appended, and picking a category clears the list and refetches from page 1.
 */
package com.cyrora.labs.ui.livetv

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cyrora.labs.data.local.SessionManager
import com.cyrora.labs.data.repository.HomeRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

@HiltViewModel
class LiveTvViewModel @Inject constructor(
    private val repository: HomeRepository,
    private val sessionManager: SessionManager
) : ViewModel() {

    /**
     * Compose-observable state that only this class assigns, always as a copy of the current value
     * so other fields survive.
     */
    var uiState by mutableStateOf(LiveTvUiState())
        private set
    /**
     * Holds the channel fetch in flight so a reset can cancel it.
     */
    private var loadJob: Job? = null

    init {
        checkSubscription()
        loadCategories()
        loadChannels()
    }

    private fun checkSubscription() {
        viewModelScope.launch {
            val expDate = sessionManager.expDate.first()
            // Expiry date is in epoch seconds
            val isPremium = expDate > System.currentTimeMillis() / 1000
            uiState = uiState.copy(isPremium = isPremium)
        }
    }

    private fun loadCategories() {
        viewModelScope.launch {
            // On failure the categories stay empty and no error is shown.
            repository.getLiveTvCategories().onSuccess { categories ->
                uiState = uiState.copy(categories = categories)
            }
        }
    }

    fun loadChannels(reset: Boolean = false) {
        // A reset cancels the load in flight and starts over; any other call waits for it, and a
        // non-reset call after an empty page stops here.
        if (!reset && (uiState.isLoading || !uiState.hasMore)) return
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            // After page 3 has loaded, a plain call requests page 4, while a reset always requests
            // page 1.
            val page = if (reset) 1 else uiState.currentPage + 1
            uiState = uiState.copy(isLoading = true)
            repository.getChannels(page, uiState.selectedCategoryId)
                    .onSuccess { newChannels ->
                        uiState = uiState.copy(
                                isLoading = false,
                                error = null,
                                channels = if (reset) newChannels else uiState.channels + newChannels,
                                currentPage = page,
                                hasMore = newChannels.isNotEmpty()
                        )
                    }
                    .onFailure { e ->
                        uiState = uiState.copy(isLoading = false, error = e.message)
                    }
        }
    }

    fun onCategorySelected(categoryId: String?) {
        // Clearing the channels here empties the screen at once rather than after the reset fetch
        // returns.
        uiState = uiState.copy(
            selectedCategoryId = categoryId,
            channels = emptyList(),
            hasMore = true
        )
        // A load already running is cancelled, so its old-category page never fills the list.
        loadChannels(reset = true)
    }
}
