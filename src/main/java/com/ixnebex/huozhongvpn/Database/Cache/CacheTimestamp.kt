/*
 * Plain value pairing a cache key with a timestamp, not a Room entity.
 */
package com.ixnebex.huozhongvpn.Database.Cache

data class CacheTimestamp(
    val cacheKey: String,
    val timestamp: Long
)
