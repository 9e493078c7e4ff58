package com.cyrora.labs.ui.downloads

/** The chips of the downloads screen: the stored downloads by status, or the videos on the device. */
enum class DownloadFilter { ALL, DOWNLOADING, COMPLETED, FAILED, LOCAL_FILES }
