/*
 * Lists the states a download can be in, marked serializable for kotlinx.serialization.
 */
package com.ixnebex.huozhongvpn.Core

import kotlinx.serialization.Serializable

@Serializable
enum class DownloadState {
    Idle,
    Downloading,
    Extracting,
    Completed,
    Failed,
    Paused,
    Cancelled
}
