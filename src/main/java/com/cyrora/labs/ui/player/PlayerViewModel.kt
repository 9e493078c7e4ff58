/*
 * Backs the player screen by reading and writing saved playback positions through the DAO, loading
 * series or movie details from the remote API into Compose state, and reporting views to watch
 * history. Saving, detail loading and tracking each launch in viewModelScope, so callers return at
 * once and the work is cancelled when the ViewModel is cleared. Every remote call takes only the
 * first value of the session manager's user id flow. Saving a position past 80% progress also
 * increments the session's completed-watch count.
 */
package com.cyrora.labs.ui.player

import android.util.Log
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cyrora.labs.data.local.PlaybackDao
import com.cyrora.labs.data.local.PlaybackItem
import com.cyrora.labs.data.local.SessionManager
import com.cyrora.labs.data.remote.CyroraApiService
import com.cyrora.labs.data.remote.models.Movie
import com.cyrora.labs.data.remote.models.Series
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

@HiltViewModel
class PlayerViewModel @Inject constructor(
    private val playbackDao: PlaybackDao,
    private val api: CyroraApiService,
    val sessionManager: SessionManager
) : ViewModel() {

    /**
     * Compose state with a private setter, so screens recompose when a successful load assigns it;
     * it stays null until then.
     */
    var seriesDetails by mutableStateOf<Series?>(null)
        private set
    var movieDetails by mutableStateOf<Movie?>(null)
        private set
    /**
     * A plain field rather than Compose state, so writing it does not trigger recomposition;
     * nothing in this class reads or writes it.
     */
    var nextMovieId: String? = null

    suspend fun getSavedPosition(mediaId: String): Long {
        val item = playbackDao.getPosition(mediaId)
        // With no stored row this returns 0, so playback starts from the beginning.
        return item?.position ?: 0L
    }
    
    suspend fun getPosition(mediaId: String): PlaybackItem? {
        return playbackDao.getPosition(mediaId)
    }

    fun loadDetails(type: String, id: String) {
        // Only "series", "shows" or "show", in any letter case, load series details; every other
        // type, including unknown ones, is loaded as a movie.
        if (type.equals("series", ignoreCase = true) || type.equals("shows", ignoreCase = true) || type.equals("show", ignoreCase = true)) {
            loadSeriesDetails(id)
        } else {
            loadMovieDetails(id)
        }
    }

    fun savePosition(mediaId: String, position: Long, duration: Long, title: String, image: String, type: String?, id: String?) {
        viewModelScope.launch {
            // Zero or negative positions and durations are never saved, which also keeps the
            // division below from dividing by zero; for example, position 90000 and duration
            // 100000 give progress 0.9.
            if (position > 0 && duration > 0) {
                val progress = position.toFloat() / duration
                
                // Save to local DB
                playbackDao.savePosition(
                    PlaybackItem(
                        mediaId = mediaId,
                        position = position,
                        duration = duration,
                        title = title,
                        image = image,
                        type = type,
                        id = id,
                        lastUpdated = System.currentTimeMillis()
                    )
                )
                
                // If watched > 80%, increment the completed watch count
                if (progress > 0.8f) {
                    // This runs on every qualifying save, so repeated saves past 80% of the same
                    // item each add to the count.
                    sessionManager.incrementCompletedWatchCount()
                }
            }
        }
    }

    fun loadSeriesDetails(id: String) {
        viewModelScope.launch {
            try {
                // A failed request is swallowed by the catch below, so details stay null and only
                // a log line shows the failure.
                val userId = sessionManager.userId.first()
                val response = api.getSeriesDetails("series", id, userId)
                // Any other status leaves the previous details unchanged and logs nothing.
                if (response.status == "success") {
                    seriesDetails = response.data
                }
            } catch (e: Exception) {
                Log.e("PlayerVM", "Error loading series details", e)
            }
        }
    }

    fun loadMovieDetails(id: String) {
        viewModelScope.launch {
            try {
                val userId = sessionManager.userId.first()
                // Follows the same steps as loadSeriesDetails but fills movieDetails.
                val response = api.getMovieDetails("movie", id, userId)
                if (response.status == "success") {
                    movieDetails = response.data
                }
            } catch (e: Exception) {
                Log.e("PlayerVM", "Error loading movie details", e)
            }
        }
    }

    fun trackView(type: String?, id: String?, episodeId: String? = null) {
        // A null type or id returns without any request, while episodeId may stay null.
        if (type == null || id == null) return
        viewModelScope.launch {
            try {
                val userId = sessionManager.userId.first()
                api.addWatchHistory(userId, id, type, episodeId)
            } catch (e: Exception) {
                // A failed request is only logged and is not retried.
                Log.e("PlayerVM", "Tracking failed", e)
            }
        }
    }
}
