/*
 * Holds the signed-in user's watchlist as Compose state, fetching it from the API on creation or
 * on request and removing entries through the same API. Each call reads the user id once from the
 * session flow, then runs on viewModelScope. Exceptions are printed and dropped, which leaves the
 * list unchanged.
 */
package com.cyrora.labs.ui.watchlist

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cyrora.labs.data.local.SessionManager
import com.cyrora.labs.data.remote.CyroraApiService
import com.cyrora.labs.data.remote.models.WatchlistItem
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

@HiltViewModel
public class WatchlistViewModel @Inject constructor(
  private val api: CyroraApiService,
  private val sessionManager: SessionManager
) : ViewModel() {
  /**
   * The list is replaced as a whole, never changed in place, so each update is a new state value.
   */
  public var watchlistItems: List<WatchlistItem> by mutableStateOf(emptyList<WatchlistItem>())

  public var isLoading: Boolean by mutableStateOf(false)

  init {
    loadWatchlist()
  }

  public fun loadWatchlist() {
    viewModelScope.launch {
      isLoading = true
      try {
        val userId: Int = sessionManager.userId.first()
        // A user id of zero or less skips the request, and the list keeps its earlier contents.
        if (userId > 0) {
          val response = api.getWatchlist(userId = userId)
          if (response.status == "success") {
            // A non-success status keeps the old list, while a success with null data clears it.
            watchlistItems = response.data ?: emptyList()
          }
        }
      } catch (e: Exception) {
        e.printStackTrace()
      } finally {
        isLoading = false
      }
    }
  }

  public fun removeFromWatchlist(id: String, type: String) {
    viewModelScope.launch {
      try {
        val userId: Int = sessionManager.userId.first()
        // Map the item type to the API's category name
        val normalizedType: String = if (type.contains(other = "Movie", ignoreCase = true)) "Movies" else "Shows"
        val response = api.toggleWatchlist(userId = userId, postId = id, postType = normalizedType, action = "remove")
        if (response.status == "success") {
          // The local list is filtered only after the server reports success, so a failed remove
          // leaves the item shown. Only the entry with this postId and type goes.
          watchlistItems = watchlistItems.filter { it.postId != id || it.postType != type }
        }
      } catch (e: Exception) {
        e.printStackTrace()
      }
    }
  }
}
