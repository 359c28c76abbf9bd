package com.ixnebex.huozhongvpn.Core

import kotlinx.datetime.Clock

/**
 * lastCheckedAt defaults to the moment of construction, in epoch milliseconds.
 */
data class ConnectivityState(
    val isConnected: Boolean,
    val status: ConnectivityStatus,
    val lastCheckedAt: Long = Clock.System.now().toEpochMilliseconds(),
    val detectionMethod: String = "unknown"
)
