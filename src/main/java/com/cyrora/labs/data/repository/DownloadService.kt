/*
 * Runs each download command on its own IO coroutine, then stops itself for that start id. Start
 * and resume enter the foreground, look up the row, drop any earlier platform transfer, and
 * enqueue a new one into the chosen storage folder. The platform id and target path are then
 * stored on the row. Pause and cancel remove the platform transfer: pause keeps the row with its
 * id reset to 0, while cancel deletes the file and the row. Between commands all progress lives in
 * the database row, not in the service.
 */
package com.cyrora.labs.data.repository

import android.app.DownloadManager
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.net.Uri
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import com.cyrora.labs.data.local.DownloadDao
import com.cyrora.labs.data.local.DownloadStatus
import com.cyrora.labs.util.StorageUtils
import dagger.hilt.android.AndroidEntryPoint
import java.io.File
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * Hands each download to the platform DownloadManager, which performs the transfer into the storage
 * the user chose, and keeps the DownloadItem's row in step: START/RESUME enqueue the transfer
 * (DOWNLOADING), PAUSE stops it (PAUSED), CANCEL removes it with its file and its row.
 * DownloadCompletedReceiver marks the row COMPLETED when the platform reports the end.
 */
@AndroidEntryPoint(Service::class)
class DownloadService : Hilt_DownloadService() {

    @Inject
    lateinit var downloadDao: DownloadDao

    /**
     * SupervisorJob keeps one failing command from cancelling the others. The scope itself is
     * cancelled in onDestroy.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    override fun onBind(intent: Intent?): IBinder? = null

    /**
     * The extras EXTRA_URL, EXTRA_TITLE and EXTRA_STORAGE_PREF override the row's values when
     * present. A command without EXTRA_ID does nothing but stop.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val id = intent?.getStringExtra("EXTRA_ID")
        val action = intent?.action
        // Only start and resume show the ongoing notification, and it is shown before the work is
        // launched.
        if (action == "ACTION_START" || action == "ACTION_RESUME") goForeground(intent.getStringExtra("EXTRA_TITLE"))
        scope.launch {
            try {
                when (action) {
                    "ACTION_START", "ACTION_RESUME" -> if (id != null) enqueue(id, intent)
                    "ACTION_PAUSE" -> if (id != null) stopTransfer(id, remove = false)
                    "ACTION_CANCEL" -> if (id != null) stopTransfer(id, remove = true)
                }
            } finally {
                // This runs even when the command throws. stopSelf(startId) leaves the service
                // running if a newer command has started since then.
                stopForeground(STOP_FOREGROUND_REMOVE)
                stopSelf(startId)
            }
        }
        // After the process is killed, the service is not restarted and pending commands are not
        // redelivered.
        return START_NOT_STICKY
    }

    private suspend fun enqueue(id: String, intent: Intent) {
        // A row must exist first, so an id with no row is ignored.
        val item = downloadDao.getDownloadById(id) ?: return
        val url = intent.getStringExtra("EXTRA_URL") ?: item.url
        val manager = getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        // Removing the earlier transfer first means a resume starts a fresh transfer instead of
        // running beside the old one.
        if (item.downloadManagerId != 0L) manager.remove(item.downloadManagerId)
        try {
            val storagePref = intent.getStringExtra("EXTRA_STORAGE_PREF") ?: item.storagePref
            // mkdirs creates the folder when it is absent; its false result for an existing folder
            // is ignored.
            val dir = StorageUtils.downloadDir(this, storagePref).apply { mkdirs() }
            val name = fileName(intent.getStringExtra("EXTRA_TITLE") ?: item.title, intent.getStringExtra("EXTRA_SERIES_NAME"), url)
            val request = DownloadManager.Request(Uri.parse(url))
                .setTitle(item.title)
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                .setDestinationUri(Uri.fromFile(File(dir, name)))
            // The returned id is stored so that pause, cancel and a later start can remove exactly
            // this transfer.
            val managerId = manager.enqueue(request)
            // The stored path is the same File(dir, name) given to the platform, so cancel deletes
            // the file the platform wrote.
            downloadDao.updateDownload(item.copy(status = DownloadStatus.DOWNLOADING, downloadManagerId = managerId, filePath = File(dir, name).path))
        } catch (e: Exception) {
            // Any failure while building or enqueuing the request marks the row FAILED. The rest
            // of the row is left as it was.
            downloadDao.updateStatus(id, DownloadStatus.FAILED)
        }
    }

    /**
     * Shared by pause and cancel. Both remove a recorded transfer, and remove decides whether the
     * row survives.
     */
    private suspend fun stopTransfer(id: String, remove: Boolean) {
        val item = downloadDao.getDownloadById(id) ?: return
        val manager = getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        if (item.downloadManagerId != 0L) manager.remove(item.downloadManagerId)
        if (remove) {
            item.filePath?.let { File(it).delete() }
            downloadDao.deleteDownload(id)
        } else {
            // Resetting the id to 0 records that no transfer is running, so a later stop or start
            // does not remove it again. The file path stays on the row.
            downloadDao.updateDownload(item.copy(status = DownloadStatus.PAUSED, downloadManagerId = 0L))
        }
    }

    /**
     * Consider series "Show: One", title "Ep 2!" and a URL whose last segment is v.m3u8. They join
     * to "Show: One - Ep 2!" and are stripped to "Show One - Ep 2". The extension is m3u8, four
     * characters, giving "Show One - Ep 2.m3u8". A segment without a dot yields "", which falls
     * back to mp4.
     */
    private fun fileName(title: String, seriesName: String?, url: String): String {
        val base = listOfNotNull(seriesName, title).joinToString(" - ").replace(Regex("[^A-Za-z0-9 ._-]"), "").trim().ifEmpty { "video" }
        val extension = Uri.parse(url).lastPathSegment?.substringAfterLast('.', "")?.takeIf { it.length in 2..4 } ?: "mp4"
        return "$base.$extension"
    }

    private fun goForeground(title: String?) {
        val notifications = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Notification channels exist only from Android O. Creating the same channel id again is
        // allowed, so this runs on every start.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notifications.createNotificationChannel(NotificationChannel(CHANNEL_ID, "Downloads", NotificationManager.IMPORTANCE_LOW))
        }
        val notification = NotificationCompat.Builder(this, CHANNEL_ID)
            .setSmallIcon(android.R.drawable.stat_sys_download)
            .setContentTitle(title ?: "Downloading")
            .setContentText("Preparing download…")
            .setOngoing(true)
            .build()
        // From Android Q the foreground type is passed explicitly as data sync.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            startForeground(NOTIFICATION_ID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC)
        } else {
            startForeground(NOTIFICATION_ID, notification)
        }
    }

    /**
     * Cancelling the scope stops any command still running when the service is destroyed.
     */
    override fun onDestroy() {
        scope.cancel()
        super.onDestroy()
    }

    private companion object {
        const val CHANNEL_ID = "downloads"
        const val NOTIFICATION_ID = 4101
    }
}
