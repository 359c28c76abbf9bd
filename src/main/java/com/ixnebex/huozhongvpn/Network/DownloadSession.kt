/*
 * Holds a serializable snapshot of one download: its source URL, file name, optional destination,
 * byte progress and state, stamped by default with creation time in epoch milliseconds.
 */
package com.ixnebex.huozhongvpn.Network

import com.ixnebex.huozhongvpn.Core.DownloadState
import kotlinx.datetime.Clock
import kotlinx.serialization.Serializable

/**
 * Each construction reads the system clock for timestamp unless one is given, while downloadId
 * defaults to -1 and extractedExecutablePath to null.
 */
@Serializable
data class DownloadSession(
    val url: String,
    val fileName: String,
    val destinationPath: String?,
    val totalBytes: Long,
    val bytesDownloaded: Long,
    val state: DownloadState,
    val timestamp: Long = Clock.System.now().toEpochMilliseconds(),
    val downloadId: Long = -1L,
    val extractedExecutablePath: String? = null,
)
