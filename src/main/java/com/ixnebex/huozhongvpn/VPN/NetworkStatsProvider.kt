package com.ixnebex.huozhongvpn.VPN

/**
 * Both counters suspend and return the running byte totals since the core started.
 */
interface NetworkStatsProvider {
    suspend fun getUploadBytes(): Long
    suspend fun getDownloadBytes(): Long
}
