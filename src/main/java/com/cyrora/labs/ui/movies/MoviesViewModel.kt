/*
 * Drives the paged, filterable movie list. Construction launches three coroutines: the
 * subscription check, the genre-then-language fetch and the first page load. Each writes back by
 * copying the current uiState, changing only its own fields. Filter callbacks clear the list and
 * force a reset load.
 */
package com.cyrora.labs.ui.movies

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
class MoviesViewModel @Inject constructor(
    private val repository: HomeRepository,
    private val sessionManager: SessionManager
) : ViewModel() {
    
    var uiState by mutableStateOf(MoviesUiState())
        private set
    private var loadJob: Job? = null
    
    init {
        checkSubscription()
        loadFilters()
        loadMovies()
    }
    
    private fun checkSubscription() {
        viewModelScope.launch {
            // Expiry date is stored in epoch seconds
            val expDate = sessionManager.expDate.first()
            // Strict comparison: an expiry equal to the current second counts as not premium.
            val isPremium = expDate > System.currentTimeMillis() / 1000
            uiState = uiState.copy(isPremium = isPremium)
        }
    }

    private fun loadFilters() {
        viewModelScope.launch {
            // Languages are fetched only after genres finish; a genre failure is ignored and
            // leaves that list empty.
            repository.getGenres().onSuccess { uiState = uiState.copy(genres = it) }
            repository.getLanguages().onSuccess { uiState = uiState.copy(languages = it) }
        }
    }

    fun loadMovies(reset: Boolean = false) {
        // A load already in flight blocks every call but a reset from a filter change, which
        // cancels it, so its old-filter page never fills the list.
        if (!reset && (uiState.isLoading || !uiState.hasMore)) return
        loadJob?.cancel()
        
        loadJob = viewModelScope.launch {
            // currentPage advances only on success, so a failed fetch of page 4 leaves it at 3 and
            // the next call retries page 4.
            val page = if (reset) 1 else uiState.currentPage + 1
            uiState = uiState.copy(isLoading = true)
            
            // An empty page ends paging: hasMore becomes false and later non-reset calls return
            // early.
            repository.getMovies(
                page = page,
                genreId = uiState.selectedGenreId,
                langId = uiState.selectedLangId
            ).onSuccess { list ->
                uiState = uiState.copy(
                    movies = if (reset) list else uiState.movies + list,
                    currentPage = page,
                    hasMore = list.isNotEmpty(),
                    isLoading = false,
                    error = null
                )
            }.onFailure {
                // A failure keeps the movies already loaded and leaves hasMore as it was.
                uiState = uiState.copy(error = it.message, isLoading = false)
            }
        }
    }

    fun onGenreSelected(genreId: String?) {
        // Clearing movies here empties the screen at once, before the reset load replaces the list
        // with page 1.
        uiState = uiState.copy(selectedGenreId = genreId, movies = emptyList(), hasMore = true)
        loadMovies(reset = true)
    }

    fun onLanguageSelected(langId: String?) {
        uiState = uiState.copy(selectedLangId = langId, movies = emptyList(), hasMore = true)
        loadMovies(reset = true)
    }
}
