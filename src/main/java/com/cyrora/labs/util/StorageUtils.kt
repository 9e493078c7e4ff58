/*
 * Works with device storage for the app: it lists videos through MediaStore, deletes and renames
 * them, totals the app's download folders and caches, clears the caches, and formats byte counts.
 * Each suspend function switches to Dispatchers.IO, so callers may call it from the main thread.
 * downloadDir names the two download folders, and getStorageInfo totals both of them whichever
 * preference is set. sizeOf is shared by the cache total and the cache clearing.
 */
package com.cyrora.labs.util

import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.os.Environment
import android.os.StatFs
import android.provider.MediaStore
import java.io.File
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Device storage: the videos on the device, the app's downloads and cache, and sizes for display.
 */
object StorageUtils {

    /** Where downloads go: "gallery" is the shared Movies folder, anything else the app's own folder. */
    fun downloadDir(context: Context, storagePref: String): File =
        if (storagePref == "gallery") File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "Cyrora")
        else File(context.getExternalFilesDir(Environment.DIRECTORY_MOVIES) ?: context.filesDir, "Cyrora")

    suspend fun getLocalVideoFiles(context: Context): List<LocalVideoFile> = withContext(Dispatchers.IO) {
        val collection = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
        val projection = arrayOf(
            MediaStore.Video.Media._ID, MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.DATA,
            MediaStore.Video.Media.SIZE, MediaStore.Video.Media.DURATION, MediaStore.Video.Media.DATE_MODIFIED
        )
        val videos = mutableListOf<LocalVideoFile>()
        // Rows come newest first. A null cursor gives an empty list, and use closes the cursor.
        // The column indexes 0 to 5 below follow the projection order, so reordering the
        // projection means changing every getter.
        context.contentResolver.query(collection, projection, null, null, "${MediaStore.Video.Media.DATE_MODIFIED} DESC")?.use { c ->
            while (c.moveToNext()) {
                val id = c.getLong(0)
                // A null display name becomes "Video <id>". A null path becomes an empty string,
                // which delete and rename use to skip the file step.
                videos += LocalVideoFile(
                    id = id,
                    title = c.getString(1) ?: "Video $id",
                    path = c.getString(2) ?: "",
                    uri = ContentUris.withAppendedId(collection, id),
                    size = c.getLong(3),
                    durationMs = c.getLong(4),
                    dateModified = c.getLong(5)
                )
            }
        }
        videos
    }

    suspend fun deleteLocalVideo(context: Context, video: LocalVideoFile): Boolean = withContext(Dispatchers.IO) {
        // Any exception from the resolver counts as not removed, so the file fallback below still
        // gets its turn.
        val removed = runCatching { context.contentResolver.delete(video.uri, null, null) > 0 }.getOrDefault(false)
        val file = File(video.path)
        // The Boolean or is not short-circuit, so the file step is evaluated even when MediaStore
        // succeeded. The result is true if either step succeeded.
        removed or (video.path.isNotEmpty() && file.exists() && file.delete())
    }

    /** Keeps the old extension when the new name has none. */
    suspend fun renameLocalVideo(context: Context, video: LocalVideoFile, newName: String): Boolean = withContext(Dispatchers.IO) {
        // "clip.mp4" gives "mp4", and a title with no dot gives an empty extension.
        val extension = video.title.substringAfterLast('.', "")
        // With the title "clip.mp4", the new name " holiday " becomes "holiday.mp4", while
        // "holiday.mkv" is kept as given.
        val name = if (extension.isNotEmpty() && !newName.contains('.')) "${newName.trim()}.$extension" else newName.trim()
        val values = ContentValues().apply { put(MediaStore.Video.Media.DISPLAY_NAME, name) }
        val renamed = runCatching { context.contentResolver.update(video.uri, values, null, null) > 0 }.getOrDefault(false)
        val file = File(video.path)
        // The file is renamed within its own parent folder. As with delete, either step succeeding
        // returns true.
        renamed or (video.path.isNotEmpty() && file.exists() && file.renameTo(File(file.parentFile, name)))
    }

    suspend fun getStorageInfo(context: Context): StorageInfo = withContext(Dispatchers.IO) {
        // The total and available figures are for the volume that holds the app's external files
        // folder, or its internal files folder when there is no external one.
        val stat = StatFs((context.getExternalFilesDir(null) ?: context.filesDir).path)
        // Both folders are scanned whatever the preference is. Only files directly inside them are
        // counted, so subfolders are skipped.
        val downloads = listOf("internal", "gallery").map { downloadDir(context, it) }
            .flatMap { dir -> dir.listFiles()?.filter { it.isFile }.orEmpty() }
        StorageInfo(
            totalSpaceBytes = stat.totalBytes,
            availableSpaceBytes = stat.availableBytes,
            cyroraDownloadSpaceBytes = downloads.sumOf { it.length() },
            cyroraDownloadCount = downloads.size,
            cacheSpaceBytes = sizeOf(context.cacheDir) + (context.externalCacheDir?.let { sizeOf(it) } ?: 0L)
        )
    }

    /** Empties the app's caches and returns how many bytes that freed. */
    suspend fun clearAppCache(context: Context): Long = withContext(Dispatchers.IO) {
        // The cache folders themselves are kept and only their children are deleted. A child's
        // size counts only when deleteRecursively reports success for the whole child.
        listOfNotNull(context.cacheDir, context.externalCacheDir).sumOf { dir ->
            dir.listFiles().orEmpty().sumOf { child ->
                val size = sizeOf(child)
                if (child.deleteRecursively()) size else 0L
            }
        }
    }

    fun formatSize(bytes: Long): String {
        // For example, 512 returns "512 B".
        if (bytes < 1024) return "$bytes B"
        val units = listOf("KB", "MB", "GB", "TB")
        var value = bytes / 1024.0
        var unit = 0
        // Each loop divides by 1024 once more. For example, 1536 gives "1.5 KB" and 5368709120
        // gives "5.0 GB". Anything beyond TB stays in TB, so the figure can exceed 1024.
        while (value >= 1024 && unit < units.lastIndex) {
            value /= 1024
            unit++
        }
        // Locale.US keeps the decimal point as "." whatever the device locale is.
        return String.format(Locale.US, "%.1f %s", value, units[unit])
    }

    /**
     * walkTopDown includes the start file itself, so this works for a single file as well as a
     * folder, whose size is the sum of its files at every depth.
     */
    private fun sizeOf(file: File): Long = file.walkTopDown().filter { it.isFile }.sumOf { it.length() }
}
