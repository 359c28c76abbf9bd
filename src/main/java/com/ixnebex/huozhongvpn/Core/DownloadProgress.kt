package com.ixnebex.huozhongvpn.Core

/**
 * One progress report of an update download; progress runs from 0 to 1.
 */
data class DownloadProgress(
    val bytesDownloaded: Long = 0L,
    val totalBytes: Long = 0L,
    val progress: Float = 0f,
    val state: DownloadState = DownloadState.Idle,
    val extractedExecutablePath: String? = null
)
