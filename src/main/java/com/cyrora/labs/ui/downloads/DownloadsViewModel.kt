/*
 * Backs the downloads screen. It exposes the repository's download list as a Flow, holds the
 * selected filter tab, and keeps a Compose-observable list of on-device videos read through
 * StorageUtils. Each repository action runs in its own untracked viewModelScope coroutine, while
 * local-file work goes through loadLocalVideos, which keeps at most one load alive via localLoad.
 * Local videos load at construction, and again when the local-files tab is chosen or a local file
 * is deleted or renamed.
 */
package com.cyrora.labs.ui.downloads

import android.content.Context
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cyrora.labs.data.local.DownloadItem
import com.cyrora.labs.data.repository.DownloadRepository
import com.cyrora.labs.util.LocalVideoFile
import com.cyrora.labs.util.StorageUtils
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

@HiltViewModel
class DownloadsViewModel @Inject constructor(
    private val downloadRepository: DownloadRepository,
    @ApplicationContext private val context: Context
) : ViewModel() {

    /**
     * Taken once at construction and not cached here; each collector receives whatever the
     * repository emits.
     */
    val downloads: Flow<List<DownloadItem>> = downloadRepository.getDownloads()

    // Selected filter tab
    var selectedFilter by mutableStateOf(DownloadFilter.ALL)

    // Local video files
    var localVideos by mutableStateOf<List<LocalVideoFile>>(emptyList())
        /**
         * Only this class writes the list, and Compose recomposes readers on each assignment.
         */
        private set
    var isLoadingLocal by mutableStateOf(false)
        private set
    /**
     * Holds the running load so the next call can cancel it.
     */
    private var localLoad: Job? = null

    init {
        // Loads eagerly, even while another tab is shown.
        loadLocalVideos()
    }

    fun setFilter(filter: DownloadFilter) {
        selectedFilter = filter
        // Choosing LOCAL_FILES reloads on every selection, so files changed meanwhile show up;
        // other tabs only update selectedFilter.
        if (filter == DownloadFilter.LOCAL_FILES) {
            loadLocalVideos()
        }
    }

    /**
     * Each call cancels a load still running, so the newest call's list is the one that lands.
     */
    fun loadLocalVideos() {
        localLoad?.cancel()
        localLoad = viewModelScope.launch {
            isLoadingLocal = true
            try {
                localVideos = StorageUtils.getLocalVideoFiles(context)
            } catch (e: Exception) {
                // On failure the previous localVideos list stays in place.
                e.printStackTrace()
            } finally {
                // In finally so the loading flag clears on success and failure alike; a cancelled
                // load leaves it to the load that replaced it.
                if (isActive) isLoadingLocal = false
            }
        }
    }

    fun deleteLocalVideo(video: LocalVideoFile) {
        viewModelScope.launch {
            StorageUtils.deleteLocalVideo(context, video)
            // The refresh starts only after deleteLocalVideo returns, within the same coroutine.
            loadLocalVideos() // Refresh list
        }
    }

    fun renameLocalVideo(video: LocalVideoFile, newName: String) {
        viewModelScope.launch {
            StorageUtils.renameLocalVideo(context, video, newName)
            loadLocalVideos() // Refresh list
        }
    }

    fun deleteDownload(item: DownloadItem) {
        viewModelScope.launch {
            downloadRepository.deleteDownload(item.id)
        }
    }

    fun clearCompletedDownloads() {
        viewModelScope.launch {
            downloadRepository.clearCompletedDownloads()
        }
    }

    fun deleteAllDownloads() {
        viewModelScope.launch {
            downloadRepository.deleteAllDownloads()
        }
    }

    fun pauseDownload(item: DownloadItem) {
        viewModelScope.launch {
            downloadRepository.pauseDownload(item.id)
        }
    }

    fun resumeDownload(item: DownloadItem) {
        viewModelScope.launch {
            downloadRepository.resumeDownload(item.id)
        }
    }

    fun retryDownload(item: DownloadItem) {
        viewModelScope.launch {
            downloadRepository.retryDownload(item.id)
        }
    }
}
