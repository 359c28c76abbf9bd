package com.ixnebex.huozhongvpn.Database.Cache

import kotlinx.datetime.Clock

/**
 * App Cache Metadata entity
 *
 * Tracks cache version, last app scan time, and other metadata
 */
data class AppCacheMetadata(
    val key: String,
    val value: String,
    val lastUpdated: Long = Clock.System.now().toEpochMilliseconds()
)
