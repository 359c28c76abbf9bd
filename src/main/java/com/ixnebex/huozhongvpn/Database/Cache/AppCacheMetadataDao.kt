package com.ixnebex.huozhongvpn.Database.Cache

import kotlinx.coroutines.flow.Flow
import kotlinx.datetime.Clock

/**
 * App Cache Metadata Data Access Object
 *
 * Provides database operations for tracking cache metadata
 */
interface AppCacheMetadataDao {

    /**
     * Get all app cache metadata entries
     */
    fun getAllAppCacheMetadata(): Flow<List<AppCacheMetadata>>

    /**
     * Get a specific app cache metadata entry by key
     */
    suspend fun getAppCacheMetadata(keyParam: String): AppCacheMetadata?

    /**
     * Get metadata value by key
     */
    suspend fun getAppCacheMetadataValue(keyParam: String): String?

    /**
     * Insert app cache metadata
     */
    suspend fun insertAppCacheMetadata(metadata: AppCacheMetadata)

    /**
     * Update app cache metadata value
     */
    suspend fun updateAppCacheMetadata(keyParam: String, value: String, timestamp: Long = Clock.System.now().toEpochMilliseconds())

    /**
     * Delete app cache metadata by key
     */
    suspend fun deleteAppCacheMetadata(keyParam: String)

    /**
     * Delete all app cache metadata
     */
    suspend fun deleteAllAppCacheMetadata()

    // Convenience methods for common metadata operations

    /**
     * Get app cache version
     */
    suspend fun getAppCacheVersion(): String? = getAppCacheMetadataValue("app_cache_version")

    /**
     * Set app cache version
     */
    suspend fun setAppCacheVersion(version: String) {
        // The key must match the one read in getAppCacheVersion. lastUpdated defaults to the
        // current time.
        insertAppCacheMetadata(
            AppCacheMetadata(
                key = "app_cache_version",
                value = version
            )
        )
    }

    /**
     * Get last app scan timestamp
     */
    suspend fun getLastAppScanTime(): Long? {
        // A missing value and a non-numeric value both give null.
        val timeStr = getAppCacheMetadataValue("last_app_scan")
        return timeStr?.toLongOrNull()
    }

    /**
     * Set last app scan timestamp
     */
    suspend fun setLastAppScanTime(timestamp: Long) {
        // Stored as a decimal string, so 42L becomes "42". It must match the "last_app_scan" key
        // read above.
        insertAppCacheMetadata(
            AppCacheMetadata(
                key = "last_app_scan",
                value = timestamp.toString()
            )
        )
    }

    /**
     * Get total apps scanned count
     */
    suspend fun getTotalAppsScanned(): Int? {
        // Out-of-range text also gives null: "3000000000" exceeds Int and fails toIntOrNull.
        val countStr = getAppCacheMetadataValue("total_apps_scanned")
        return countStr?.toIntOrNull()
    }

    /**
     * Set total apps scanned count
     */
    suspend fun setTotalAppsScanned(count: Int) {
        // Every setter builds a fresh entity, so each write stamps lastUpdated with the current
        // time.
        insertAppCacheMetadata(
            AppCacheMetadata(
                key = "total_apps_scanned",
                value = count.toString()
            )
        )
    }
}
