/*
 * Keeps the screen's state in one SeriesUiState, held as Compose state and replaced by a copy from
 * each coroutine. Construction launches three independent loads: premium status from the session
 * expiry, the genre and language lists, and the first series page. Later calls append pages until
 * one comes back empty, and a filter change clears the list and reloads from page 1.
 */
package com.cyrora.labs.ui.series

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
class SeriesViewModel @Inject constructor(
    private val repository: HomeRepository,
    private val sessionManager: SessionManager
) : ViewModel() {

    var uiState by mutableStateOf(SeriesUiState())
        private set
    private var loadJob: Job? = null

    init {
        checkSubscription()
        loadFilters()
        loadSeries()
    }

    private fun checkSubscription() {
        viewModelScope.launch {
            // Expiry date is compared in epoch seconds
            val expDate = sessionManager.expDate.first()
            // An expiry equal to the current second already counts as not premium.
            uiState = uiState.copy(isPremium = expDate > System.currentTimeMillis() / 1000)
        }
    }

    private fun loadFilters() {
        viewModelScope.launch {
            // Languages are fetched only after genres finish, and a failure leaves that list empty
            // without setting an error.
            repository.getGenres().onSuccess { uiState = uiState.copy(genres = it) }
            repository.getLanguages().onSuccess { uiState = uiState.copy(languages = it) }
        }
    }

    fun loadSeries(reset: Boolean = false) {
        // A call made during a load is dropped unless it resets, which cancels that load. Without
        // reset, loading also stops once hasMore is false.
        if (!reset && (uiState.isLoading || !uiState.hasMore)) return
        loadJob?.cancel()
        
        loadJob = viewModelScope.launch {
            // With currentPage 3 this asks for page 4, while a reset always asks for page 1.
            val page = if (reset) 1 else uiState.currentPage + 1
            uiState = uiState.copy(isLoading = true)
            
            repository.getSeries(page, uiState.selectedGenreId, uiState.selectedLangId)
                .onSuccess { list ->
                    uiState = uiState.copy(
                        isLoading = false,
                        error = null,
                        series = if (reset) list else uiState.series + list,
                        currentPage = page,
                        hasMore = list.isNotEmpty()
                    )
                }
                .onFailure {
                    // The list and currentPage stay as they were, so the next call without reset
                    // requests the failed page again.
                    uiState = uiState.copy(isLoading = false, error = it.message)
                }
        }
    }

    fun onGenreSelected(genreId: String?) {
        uiState = uiState.copy(selectedGenreId = genreId, series = emptyList(), hasMore = true)
        loadSeries(reset = true)
    }

    fun onLanguageSelected(langId: String?) {
        uiState = uiState.copy(selectedLangId = langId, series = emptyList(), hasMore = true)
        loadSeries(reset = true)
    }
}
