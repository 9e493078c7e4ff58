/*
 * Turns download requests into rows in the local download table and into intents for
 * DownloadService. startDownload writes or requeues the row before it starts the service. Pause,
 * resume, retry and delete only send an action with the id, and resume also resends the stored
 * fields. The two bulk methods read the table once and send one cancel intent per chosen item, and
 * no method here removes rows itself.
 */
package com.cyrora.labs.data.repository

import android.content.Context
import android.content.Intent
import com.cyrora.labs.data.local.DownloadDao
import com.cyrora.labs.data.local.DownloadItem
import com.cyrora.labs.data.local.DownloadStatus
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext

@Singleton
class DownloadRepository @Inject constructor(
    @ApplicationContext internal val context: Context,
    private val downloadDao: DownloadDao
) {

    fun getDownloads(): Flow<List<DownloadItem>> = downloadDao.getAllDownloads()

    suspend fun startDownload(
        id: String,
        title: String,
        url: String,
        image: String,
        storagePref: String = "internal",
        type: String = "movie",
        seriesName: String? = null
    ) {
        // The lookup by id keeps a repeated request from inserting a second row. An existing item
        // only goes back to QUEUED, so new title, url or storage arguments are not stored, but
        // they are still sent to the service below.
        val existingItem = downloadDao.getDownloadById(id)
        if (existingItem == null) {
            val downloadItem = DownloadItem(
                id = id,
                title = title,
                url = url,
                image = image,
                status = DownloadStatus.QUEUED,
                storagePref = storagePref,
                type = type,
                seriesName = seriesName
            )
            downloadDao.insertDownload(downloadItem)
        } else {
            downloadDao.updateStatus(id, DownloadStatus.QUEUED)
        }

        // Start the foreground service that performs the download
        val serviceIntent = Intent(context, DownloadService::class.java).apply {
            action = "ACTION_START"
            putExtra("EXTRA_ID", id)
            putExtra("EXTRA_URL", url)
            putExtra("EXTRA_TITLE", title)
            putExtra("EXTRA_STORAGE_PREF", storagePref)
            putExtra("EXTRA_TYPE", type)
            putExtra("EXTRA_SERIES_NAME", seriesName)
        }
        // From API 26 (O) onward, a background start needs startForegroundService, and the service
        // must then call startForeground within a short time.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            context.startForegroundService(serviceIntent)
        } else {
            context.startService(serviceIntent)
        }

        // Toast must be shown on the main thread, so this switches there whatever dispatcher the
        // caller used.
        withContext(Dispatchers.Main) {
            android.widget.Toast.makeText(context, "$title download started...", android.widget.Toast.LENGTH_SHORT).show()
        }
    }

    suspend fun pauseDownload(id: String) {
        // Signal the service to pause
        val serviceIntent = Intent(context, DownloadService::class.java).apply {
            action = "ACTION_PAUSE"
            putExtra("EXTRA_ID", id)
        }
        context.startService(serviceIntent)
    }

    suspend fun resumeDownload(id: String) {
        // The item is null for an unknown id, and then the url, title and other extras are sent as
        // null.
        val item = downloadDao.getDownloadById(id)
        
        // Start service to resume
        val serviceIntent = Intent(context, DownloadService::class.java).apply {
            action = "ACTION_RESUME"
            putExtra("EXTRA_ID", id)
            putExtra("EXTRA_URL", item?.url)
            putExtra("EXTRA_TITLE", item?.title)
            putExtra("EXTRA_STORAGE_PREF", item?.storagePref)
            putExtra("EXTRA_TYPE", item?.type)
            putExtra("EXTRA_SERIES_NAME", item?.seriesName)
        }
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            context.startForegroundService(serviceIntent)
        } else {
            context.startService(serviceIntent)
        }
    }

    suspend fun retryDownload(id: String) {
        // Retry is handled the same way as resume
        resumeDownload(id)
    }

    suspend fun deleteDownload(id: String) {
        // Signal the service to cancel the download
        val serviceIntent = Intent(context, DownloadService::class.java).apply {
            action = "ACTION_CANCEL"
            putExtra("EXTRA_ID", id)
        }
        context.startService(serviceIntent)
    }

    suspend fun clearCompletedDownloads() {
        // This is a one-time snapshot, not the Flow, so the loop runs once. deleteDownload only
        // sends intents, so the list does not change while it is being walked.
        val all = downloadDao.getAllDownloadsSync()
        all.filter { it.status == DownloadStatus.COMPLETED }.forEach {
            deleteDownload(it.id)
        }
    }

    suspend fun deleteAllDownloads() {
        val all = downloadDao.getAllDownloadsSync()
        // Every item gets ACTION_CANCEL whatever its status, including ones already completed or
        // failed.
        all.forEach {
            deleteDownload(it.id)
        }
    }
}
