/*
 * Records one download's source, target, byte progress and state as a value that kotlinx
 * serialization can encode.
 */
package com.ixnebex.huozhongvpn.Core

import kotlinx.datetime.Clock
import kotlinx.serialization.Serializable

/**
 * Omitted values fall back to defaults: timestamp to the current epoch milliseconds, downloadId to
 * -1.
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
    val downloadId: Long = -1L
)
