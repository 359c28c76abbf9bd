package com.ixnebex.huozhongvpn.VPN

/**
 * Both counters suspend and return untyped nullable values; callers must check the type.
 */
interface NetworkStatsProvider {
    suspend fun getUploadBytes(): Any?
    suspend fun getDownloadBytes(): Any?
}
