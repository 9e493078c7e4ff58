/*
 * Backs a details screen for movies, sports, series and channels with Compose-observable state.
 * loadDetails clears the previous item, works out the subscription flag from the stored expiry
 * (refreshed by a live profile call), checks the watchlist and then fetches the type-specific
 * details, whose own subscription data can override that flag. Downloads go through
 * checkStoragePreference or startDownload into executeDownload, which saves the storage choice,
 * hands the job to DownloadRepository and announces the title on downloadEvent. toggleWatchlist
 * relies on isInWatchlist having been set by loadDetails to pick add or remove.
 */
package com.cyrora.labs.ui.details

import android.util.Log
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cyrora.labs.data.local.SessionManager
import com.cyrora.labs.data.remote.CyroraApiService
import com.cyrora.labs.data.remote.models.Channel
import com.cyrora.labs.data.remote.models.Movie
import com.cyrora.labs.data.remote.models.Series
import com.cyrora.labs.data.repository.DownloadRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

@HiltViewModel
class DetailsViewModel @Inject constructor(
    private val api: CyroraApiService,
    private val downloadRepository: DownloadRepository,
    private val sessionManager: SessionManager
) : ViewModel() {

    var movieDetails by mutableStateOf<Movie?>(null)
    var seriesDetails by mutableStateOf<Series?>(null)
    var channelDetails by mutableStateOf<Channel?>(null)
    var isLoading by mutableStateOf(false)
    var error by mutableStateOf<String?>(null)
    /**
     * Set to the first season's seasonId when a series loads, and left null for every other type.
     */
    var selectedSeason by mutableStateOf<String?>(null)
    var isSubscribed by mutableStateOf(false)
    var isInWatchlist by mutableStateOf(false)

    /**
     * Created with no replay, so a title emitted while nothing collects is dropped rather than
     * delivered later.
     */
    private val _downloadEvent = MutableSharedFlow<String>()
    val downloadEvent: SharedFlow<String> = _downloadEvent.asSharedFlow()

    fun loadDetails(type: String, id: String) {
        viewModelScope.launch {
            // All item state is cleared first so the previous item's data never shows while
            // another one loads.
            isLoading = true
            error = null
            movieDetails = null
            seriesDetails = null
            channelDetails = null
            selectedSeason = null

            try {
                // 1. Resolve User Identity and live Subscription status
                val currentUserId = sessionManager.userId.first()
                // Expiry values are compared as whole seconds since the epoch, so milliseconds are
                // divided down here.
                val now = System.currentTimeMillis() / 1000
                var userExpDate = sessionManager.expDate.first()

                // The profile is only queried for positive user ids, and a failed call keeps the
                // stored expiry instead of aborting the load.
                if (currentUserId > 0) {
                    try {
                        val profile = api.getProfile(currentUserId)
                        if (profile.status == "success" && profile.data != null) {
                            val exp = profile.data.expDate
                            if (exp != null) {
                                userExpDate = exp
                                sessionManager.saveExpDate(exp)
                            }
                            profile.data.planId?.let { sessionManager.savePlanId(it) }
                        }
                    } catch (e: Exception) {
                        Log.e("DetailsVM", "Live profile check failed", e)
                    }
                }
                // For example, an expiry of 1000 against a now of 900 gives true, while 900
                // against 1000 gives false.
                isSubscribed = userExpDate > now

                // 2. Load Watchlist status
                try {
                    // Runs even when the user id is not positive, and a failure is only logged,
                    // leaving isInWatchlist unchanged.
                    val watchlistResponse = api.getWatchlist(currentUserId)
                    if (watchlistResponse.status == "success") {
                        val list = watchlistResponse.data ?: emptyList()
                        isInWatchlist = list.any { it.postId == id }
                    }
                } catch (e: Exception) {
                    Log.e("DetailsVM", "Watchlist fetch failed", e)
                }

                // An unrecognised type loads no details, but isLoading is still cleared by the
                // finally block.
                when (type) {
                    "movie", "sports", "sport" -> {
                        val response = api.getMovieDetails(type, id, currentUserId)
                        if (response.status == "success") {
                            movieDetails = response.data
                            // This block runs only when the response carries an expiry. The item's
                            // own isSubscribed flag wins, and exp > now is the fallback. A
                            // non-positive expiry is not saved but still feeds the comparison, so
                            // it yields false.
                            movieDetails?.userExpDate?.let { exp ->
                                if (exp > 0) sessionManager.saveExpDate(exp)
                                isSubscribed = movieDetails?.isSubscribed ?: (exp > now)
                            }
                        }
                    }
                    "series" -> {
                        val response = api.getSeriesDetails(type, id, currentUserId)
                        if (response.status == "success") {
                            seriesDetails = response.data
                            seriesDetails?.userExpDate?.let { exp ->
                                if (exp > 0) sessionManager.saveExpDate(exp)
                                isSubscribed = seriesDetails?.isSubscribed ?: (exp > now)
                            }
                            
                            // The first entry of episodes becomes the default season.
                            val seasons = seriesDetails?.episodes ?: emptyList()
                            if (seasons.isNotEmpty()) {
                                selectedSeason = seasons.first().seasonId
                            }
                        }
                    }
                    "channel" -> {
                        val response = api.getChannelDetails(type, id, currentUserId)
                        if (response.status == "success") {
                            channelDetails = response.data
                            channelDetails?.userExpDate?.let { exp ->
                                if (exp > 0) sessionManager.saveExpDate(exp)
                                isSubscribed = channelDetails?.isSubscribed ?: (exp > now)
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                // Catches failures outside the two inner try blocks, such as the session reads or
                // the details call, and leaves all details null.
                error = "Error: ${e.localizedMessage}"
            } finally {
                isLoading = false
            }
        }
    }

    // The TV details screen's related rows ("movies", "live_channels") open the item in place, under
    // the type names loadDetails knows.
    fun playRelatedContent(type: String, id: String) {
        // Every type other than "live_channels" is loaded as a movie.
        loadDetails(if (type == "live_channels") "channel" else "movie", id)
    }

    fun toggleWatchlist(type: String, id: String) {
        viewModelScope.launch {
            try {
                val userId = sessionManager.userId.first()
                // Only "movie" maps to Movies, so series, channels and sports all go to Shows.
                val tableName = if (type == "movie") "Movies" else "Shows"
                // The action follows the local flag, and the flag flips only on a success
                // response, so a failed call leaves both unchanged.
                val action = if (isInWatchlist) "remove" else "add"
                val response = api.toggleWatchlist(userId, id, tableName, action)
                if (response.status == "success") {
                    isInWatchlist = !isInWatchlist
                }
            } catch (e: Exception) {
                // Ignore
            }
        }
    }

    fun trackView(type: String, id: String, episodeId: String? = null) {
        viewModelScope.launch {
            try {
                val userId = sessionManager.userId.first()
                api.addWatchHistory(userId, id, type, episodeId)
            } catch (e: Exception) {
                Log.e("DetailsVM", "Tracking failed", e)
            }
        }
    }

    fun startDownload(url: String, title: String, type: String, id: String, poster: String?) {
        // Always downloads to internal storage with remember set to true, which overwrites any
        // saved storage preference, and passes no series name.
        executeDownload(id, title, url, poster, "internal", true, type)
    }

    fun reportContent(type: String, id: String, reportText: String) {
        viewModelScope.launch {
            // Log report locally
            Log.d("DetailsVM", "Report content logged for $type #$id: $reportText")
        }
    }

    /**
     * The dialog is skipped only when remembering is on and a saved directory exists; otherwise
     * the request goes to the callback untouched.
     */
    fun checkStoragePreference(request: DownloadRequest, onShowDialog: (DownloadRequest) -> Unit) {
        viewModelScope.launch {
            val remember = sessionManager.rememberStorageChoice.first()
            val savedDir = sessionManager.downloadStoragePref.first()
            if (remember && savedDir != null) {
                executeDownload(request.id, request.title, request.url, request.image, savedDir, true, request.type, request.seriesName)
            } else {
                onShowDialog(request)
            }
        }
    }

    /**
     * The preferences are saved before the download starts, and the title is emitted only after
     * startDownload returns. A null image becomes an empty string and a null type becomes "movie".
     */
    fun executeDownload(id: String, title: String, url: String, image: String?, storagePref: String = "internal", remember: Boolean = true, type: String? = "movie", seriesName: String? = null) {
        viewModelScope.launch {
            sessionManager.setDownloadStoragePref(storagePref)
            sessionManager.setRememberStorageChoice(remember)
            downloadRepository.startDownload(id, title, url, image ?: "", storagePref, type ?: "movie", seriesName)
            _downloadEvent.emit(title)
        }
    }
}
