/*
 * Backs the search screen with Compose state: the typed query, debounced results, a loading flag,
 * trending items and a selected category, plus recent searches read from SessionManager. On
 * creation it loads trending items from the home data for the stored user id. Each query change
 * cancels the pending search, waits 300 ms and then calls the search API, so only the last query
 * typed within that window reaches the server. Recent-search edits go through SessionManager and
 * come back through recentSearches.
 */
package com.cyrora.labs.ui.search

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cyrora.labs.data.local.SessionManager
import com.cyrora.labs.data.remote.CyroraApiService
import com.cyrora.labs.data.remote.models.TrendingItem
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

@HiltViewModel
class SearchViewModel @Inject constructor(
    private val api: CyroraApiService,
    private val sessionManager: SessionManager
) : ViewModel() {

    var query by mutableStateOf("")

    /**
     * Null means no search is shown; a search that succeeds with no data gives empty lists, not
     * null.
     */
    var results by mutableStateOf<SearchResults?>(null)

    var isLoading by mutableStateOf(false)

    // Trending items taken from the home data
    var trendingItems by mutableStateOf<List<TrendingItem>>(emptyList())

    var selectedCategory by mutableStateOf(SearchCategory.ALL)

    /**
     * Keeps the upstream collection alive for 5 seconds after the last subscriber leaves, so a
     * brief gap such as a configuration change does not restart it.
     */
    val recentSearches: StateFlow<Set<String>> = sessionManager.recentSearches
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptySet())

    init {
        loadTrendingSearches()
    }

    fun loadTrendingSearches() {
        viewModelScope.launch {
            try {
                // A user id that does not parse as an Int throws here and lands in the catch,
                // leaving trendingItems empty.
                val userId = sessionManager.userId.first().toInt()
                val response = api.getHomeData(userId)
                // Any other status leaves the current trendingItems unchanged.
                if (response.status == "success") {
                    trendingItems = response.data?.trendingItems ?: emptyList()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private var searchJob: Job? = null

    fun onQueryChange(newQuery: String) {
        query = newQuery
        // Cancelling during the delay means no request is sent; cancelling mid-request still runs
        // the finally block, which clears isLoading.
        searchJob?.cancel()

        if (newQuery.trim().isNotEmpty()) {
            searchJob = viewModelScope.launch {
                // Debounce 300ms
                delay(300)
                isLoading = true
                try {
                    // The query is trimmed before sending, so "  dune " is sent as "dune".
                    val response = api.search(newQuery.trim())
                    if (response.status == "success") {
                        results = response.data?.let {
                            SearchResults(
                                movies = it.movies ?: emptyList(),
                                series = it.series ?: emptyList()
                            )
                        } ?: SearchResults(movies = emptyList(), series = emptyList())
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                } finally {
                    isLoading = false
                }
            }
        } else {
            // A blank query clears results at once, with no delay or request.
            results = null
        }
    }

    fun onResultClick(query: String) {
        // Blank queries are not saved; others are saved trimmed.
        if (query.isNotBlank()) {
            viewModelScope.launch {
                sessionManager.addSearchQuery(query.trim())
            }
        }
    }

    fun removeRecentSearch(query: String) {
        viewModelScope.launch {
            val current = sessionManager.recentSearches.first()
            // The history is rebuilt by clearing it and re-adding the remaining entries; each add
            // goes first, so they are re-added oldest first to come back in their stored order.
            sessionManager.clearSearchHistory()
            current.filter { it != query }.reversed().forEach {
                sessionManager.addSearchQuery(it)
            }
        }
    }

    fun clearHistory() {
        viewModelScope.launch {
            sessionManager.clearSearchHistory()
        }
    }
}
