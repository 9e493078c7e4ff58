package com.cyrora.labs.data.repository

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.cyrora.labs.data.local.DownloadDao
import com.cyrora.labs.data.local.DownloadStatus
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * Marks download-manager completion broadcasts as COMPLETED, with the file's path, in the local table,
 * or FAILED when the platform reports the transfer failed; ids that match no stored item, or that
 * the platform no longer knows (removed transfers), are ignored.
 */
@AndroidEntryPoint(BroadcastReceiver::class)
class DownloadCompletedReceiver : Hilt_DownloadCompletedReceiver() {

    @Inject
    lateinit var downloadDao: DownloadDao

    override fun onReceive(context: Context?, intent: Intent?) {
        super.onReceive(context, intent)
        if (intent?.action == DownloadManager.ACTION_DOWNLOAD_COMPLETE) {
            val downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L)
            // -1 is the fallback when the extra is absent, so a broadcast without an id does no
            // work.
            if (downloadId != -1L) {
                // Update status in DB; goAsync keeps the broadcast (and so the process) alive until
                // the update is done.
                val pending = goAsync()
                val scope = CoroutineScope(Dispatchers.IO)
                scope.launch {
                    // Find the DownloadItem with this downloadManagerId and set status to COMPLETED
                    val items = downloadDao.getAllDownloads().first()
                    val item = items.find { it.downloadManagerId == downloadId }
                    item?.let {
                        val manager = context!!.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
                        manager.query(DownloadManager.Query().setFilterById(downloadId)).use { c ->
                            if (!c.moveToFirst()) return@launch
                            val localUri = c.getString(c.getColumnIndexOrThrow(DownloadManager.COLUMN_LOCAL_URI))
                            downloadDao.updateDownload(
                                if (c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS)) != DownloadManager.STATUS_SUCCESSFUL) it.copy(status = DownloadStatus.FAILED)
                                else it.copy(status = DownloadStatus.COMPLETED, filePath = localUri?.let { uri -> Uri.parse(uri).path } ?: it.filePath)
                            )
                        }
                    }
                }.invokeOnCompletion { pending?.finish() }
            }
        }
    }
}
