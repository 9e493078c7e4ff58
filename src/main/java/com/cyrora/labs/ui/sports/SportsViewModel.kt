/*
 * Drives the sports screen by keeping one SportsUiState in Compose state and loading the premium
 * flag and the categories once at creation. It also fetches sports page by page from
 * HomeRepository. Each page request runs in loadJob, so a filter change can cancel it and refetch
 * from page 1. Pages are appended until an empty page turns paging off.
 */
package com.cyrora.labs.ui.sports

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
class SportsViewModel @Inject constructor(
    private val repository: HomeRepository,
    private val sessionManager: SessionManager
) : ViewModel() {

    var uiState by mutableStateOf(SportsUiState())
        private set
    private var loadJob: Job? = null

    /**
     * The three launches run at the same time, and each one copies only its own fields into the
     * latest uiState, so the order in which they finish does not matter.
     */
    init {
        checkSubscription()
        loadCategories()
        loadSports()
    }

    private fun checkSubscription() {
        viewModelScope.launch {
            // expDate is compared in epoch seconds
            val expDate = sessionManager.expDate.first()
            // Example: an expDate of 1000 with the clock at 999_500 ms gives 999 s, which counts
            // as premium; at 1_000_000 ms the values are equal, which does not count.
            val isPremium = expDate > (System.currentTimeMillis() / 1000)
            uiState = uiState.copy(isPremium = isPremium)
        }
    }

    private fun loadCategories() {
        viewModelScope.launch {
            repository.getSportsCategories().onSuccess { cats ->
                uiState = uiState.copy(categories = cats)
            }
        }
    }

    fun loadSports(reset: Boolean = false) {
        // A call made while a request is in flight is dropped, unless it is a reset (a filter
        // change), which cancels that request and refetches.
        if (!reset && (uiState.isLoading || !uiState.hasMore)) return
        loadJob?.cancel()

        loadJob = viewModelScope.launch {
            // With currentPage 0, the first load asks for page 1, and after page 3 it asks for
            // page 4. A reset always asks for page 1.
            val targetPage = if (reset) 1 else uiState.currentPage + 1
            uiState = uiState.copy(isLoading = true)
            
            // "All" becomes null, so no access filter is sent.
            val accessFilter = if (uiState.selectedAccess == "All") null else uiState.selectedAccess
            // An empty page sets hasMore to false, which makes later non-reset calls return at the
            // guard.
            repository.getSports(targetPage, uiState.selectedCatId, accessFilter).onSuccess { newSports ->
                uiState = uiState.copy(
                    isLoading = false,
                    error = null,
                    sports = if (reset) newSports else uiState.sports + newSports,
                    currentPage = targetPage,
                    hasMore = newSports.isNotEmpty()
                )
            }.onFailure { e ->
                uiState = uiState.copy(isLoading = false, error = e.message)
            }
        }
    }

    fun onCategorySelected(catId: String?) {
        uiState = uiState.copy(selectedCatId = catId, sports = emptyList(), hasMore = true)
        loadSports(reset = true)
    }

    fun onAccessSelected(access: String?) {
        uiState = uiState.copy(selectedAccess = access, sports = emptyList(), hasMore = true)
        loadSports(reset = true)
    }
}
