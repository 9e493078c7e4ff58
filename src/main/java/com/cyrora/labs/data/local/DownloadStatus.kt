/*
 * The states a download row can hold, from queued through downloading or paused to completed or
 * failed.
 */
package com.cyrora.labs.data.local

enum class DownloadStatus { QUEUED, DOWNLOADING, PAUSED, COMPLETED, FAILED }
