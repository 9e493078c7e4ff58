/*
 * Byte sizes for total, available, download and cache storage, plus the download count.
 */
package com.cyrora.labs.util

data class StorageInfo(
    val totalSpaceBytes: Long,
    val availableSpaceBytes: Long,
    val cyroraDownloadSpaceBytes: Long,
    val cyroraDownloadCount: Int,
    val cacheSpaceBytes: Long
)
