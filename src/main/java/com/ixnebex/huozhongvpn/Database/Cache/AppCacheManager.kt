/*
 * Keeps a local database cache of installed-app records so app lists can be served without
 * rescanning the system each time. getApps chooses between cached rows and a fresh scan through
 * appLister, based on the stored cache version and last scan time. A scan is written back through
 * cacheApps, which replaces the rows, trims them against platform limits and then records scan
 * metadata. The two DAOs are the shared state: cachedAppInfoDao holds app rows, and
 * appCacheMetadataDao holds scan time, version, scan count and platform type. Each suspend
 * function catches its own exceptions, logs them through Napier and returns cached data, an empty
 * result or a fixed value instead of throwing.
 */
package com.ixnebex.huozhongvpn.Database.Cache

import com.ixnebex.huozhongvpn.Network.AppInfo
import com.ixnebex.huozhongvpn.Platform
import com.ixnebex.huozhongvpn.ui.AppLister
import io.github.aakira.napier.Napier
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.datetime.Clock

/**
 * cachedAppInfoDao is internal, so other code in the module can write app rows directly, bypassing
 * the trimming and metadata updates done here.
 */
class AppCacheManager(
    internal val cachedAppInfoDao: CachedAppInfoDao,
    private val appCacheMetadataDao: AppCacheMetadataDao,
    private val appLister: AppLister
) {
    
    /**
     * CURRENT_CACHE_VERSION is compared with the stored version in getApps. Any other stored
     * value, or none, forces a rescan.
     */
    companion object {
        // 应用缓存相关常量
        private const val CURRENT_CACHE_VERSION = "1.1"
        /**
         * Android is checked first, so a platform reporting both flags gets the Android limits.
         * Each time is in milliseconds: 48 * 60 * 60 * 1000 gives 172,800,000.
         */
        private fun getCacheSettings(): CacheSettings {
            return when {
                Platform.isAndroid -> CacheSettings(
                    cacheExpiryTime = 48 * 60 * 60 * 1000L, // 48 hours
                    forceRefreshTime = 7 * 24 * 60 * 60 * 1000L, // 7 days
                    maxIconCacheSize = 200 * 1024 * 1024L, // 200MB
                    maxAppCount = 1000
                )
                Platform.isDesktop -> CacheSettings(
                    cacheExpiryTime = 72 * 60 * 60 * 1000L, // 72 hours
                    forceRefreshTime = 14 * 24 * 60 * 60 * 1000L, // 14 days
                    maxIconCacheSize = 500 * 1024 * 1024L, // 500MB
                    maxAppCount = 2000
                )
                else -> CacheSettings() // Default settings
            }
        }
    }
    
    /**
     * Read once when the manager is built. Every expiry, refresh and trimming check below uses
     * this instance.
     */
    private val cacheSettings = getCacheSettings()
    /**
     * Used in log tags and stored as the "platform_type" metadata row.
     */
    private val platformName = Platform.name
    
    // 检查缓存是否有效
    private suspend fun isCacheValid(): Boolean {
        return try {
            // A missing scan time becomes 0, so the age is the whole epoch time and the cache
            // counts as expired.
            val lastScanTime = appCacheMetadataDao.getLastAppScanTime() ?: 0
            val currentTime = Clock.System.now().toEpochMilliseconds()
            val age = currentTime - lastScanTime
            
            // Strictly less, so with the Android limit an age of exactly 172,800,000 ms is already
            // stale.
            age < cacheSettings.cacheExpiryTime
        } catch (e: Exception) {
            Napier.e("[APP_CACHE] Error checking cache validity: ${e.message}")
            // A failed metadata read counts as stale, which sends getApps to rescan.
            false
        }
    }
    
    // 管理缓存大小和数量
    private suspend fun manageCacheSize() {
        try {
            // Both figures are read before any deletion. The count check below therefore uses the
            // pre-trim count and can delete a second batch even after the first brought the count
            // under the limit.
            val totalIconSize = cachedAppInfoDao.getTotalIconCacheSize() ?: 0L
            val appCount = cachedAppInfoDao.getCachedAppsCount()
            
            // 如果缓存大小超过限制，删除最旧的记录
            if (totalIconSize > cacheSettings.maxIconCacheSize) {
                // Deletes a fixed batch, not just enough to fit: 200 rows on desktop and 100
                // elsewhere. One pass may leave the total above the limit.
                val oldestApps = cachedAppInfoDao.getOldestCachedApps(
                    if (Platform.isDesktop) 200 else if (Platform.isAndroid) 100 else 100
                )
                oldestApps.forEach { app ->
                    cachedAppInfoDao.deleteCachedApp(app.id)
                }
                Napier.i("[APP_CACHE] Removed ${oldestApps.size} old cached apps (size limit)")
            }
            
            // 如果应用数量超过限制，删除最旧的记录
            if (appCount > cacheSettings.maxAppCount) {
                // Android example: 1,050 cached apps exceed 1,000, so 200 rows are removed,
                // leaving 850. Desktop removes 400.
                val oldestApps = cachedAppInfoDao.getOldestCachedApps(
                    if (Platform.isDesktop) 400 else if (Platform.isAndroid) 200 else 200
                )
                oldestApps.forEach { app ->
                    cachedAppInfoDao.deleteCachedApp(app.id)
                }
                Napier.i("[APP_CACHE] Removed ${oldestApps.size} old cached apps (count limit)")
            }
        } catch (e: Exception) {
            // Errors are swallowed here, so cacheApps still goes on to write its metadata.
            Napier.e("[APP_CACHE] Error managing cache size: ${e.message}")
        }
    }
    
    // 缓存应用列表
    suspend fun cacheApps(apps: List<AppInfo>) {
        withContext(Dispatchers.IO) {
            try {
                // Trimming runs after the new list is written, so the limits are checked against
                // the new contents.
                
                // 转换并缓存应用信息
                val cachedApps = apps.map { it.toCachedAppInfo() }
                cachedAppInfoDao.refreshCachedApps(cachedApps)
                manageCacheSize()
                
                // 更新缓存元数据
                val currentTime = Clock.System.now().toEpochMilliseconds()
                // The scan time is stamped only after rows are written and trimmed. If the write
                // throws, the catch skips all metadata, and the old scan time and version keep
                // deciding validity.
                appCacheMetadataDao.setLastAppScanTime(currentTime)
                appCacheMetadataDao.setAppCacheVersion(CURRENT_CACHE_VERSION)
                // Records the incoming list size, not what remains after trimming, so it can
                // exceed cached_apps_count in getCacheStats.
                appCacheMetadataDao.setTotalAppsScanned(apps.size)
                appCacheMetadataDao.insertAppCacheMetadata(
                    AppCacheMetadata("platform_type", platformName)
                )
                
                Napier.i("[APP_CACHE] Cached ${apps.size} apps for $platformName")
            } catch (e: Exception) {
                Napier.e("[APP_CACHE] Error caching apps: ${e.message}")
            }
        }
    }
    
    // 清理所有过期缓存
    suspend fun cleanupExpiredCache() {
        withContext(Dispatchers.IO) {
            try {
                val currentTime = Clock.System.now().toEpochMilliseconds()
                // Android example: the cutoff is now minus 172,800,000 ms. The last scan time in
                // metadata is left untouched.
                val cutoffTime = currentTime - cacheSettings.cacheExpiryTime
                cachedAppInfoDao.deleteExpiredApps(cutoffTime)
                Napier.i("[APP_CACHE] Cleaned up expired app cache entries")
            } catch (e: Exception) {
                Napier.e("[APP_CACHE] Error cleaning up expired cache: ${e.message}")
            }
        }
    }
    
    // 清除所有缓存
    suspend fun clearAllCache() {
        withContext(Dispatchers.IO) {
            try {
                cachedAppInfoDao.deleteAllCachedApps()
                // Removing metadata drops the stored version, so the next getApps call sees a
                // mismatch and rescans.
                appCacheMetadataDao.deleteAllAppCacheMetadata()
                Napier.i("[APP_CACHE] Cleared all app cache")
            } catch (e: Exception) {
                Napier.e("[APP_CACHE] Error clearing all app cache: ${e.message}")
            }
        }
    }
    
    // 清理应用图标缓存（保留应用信息）
    suspend fun clearIconCache() {
        withContext(Dispatchers.IO) {
            try {
                // 获取所有缓存的应用，然后更新它们以移除图标信息
                val allApps = cachedAppInfoDao.getAllCachedAppsOnce()
                val appsWithoutIcons = allApps.map { app ->
                    app.copy(
                        iconBytes = null,
                        iconSize = 0
                    )
                }
                // Every row is rewritten through refreshCachedApps with iconBytes null and iconSize
                // 0. Other fields are kept.
                cachedAppInfoDao.refreshCachedApps(appsWithoutIcons)
                Napier.i("[APP_CACHE] Cleared icon cache")
            } catch (e: Exception) {
                Napier.e("[APP_CACHE] Error clearing icon cache: ${e.message}")
            }
        }
    }
    
    // 获取应用列表（优先使用缓存）
    suspend fun getApps(forceRefresh: Boolean = false): List<AppInfo> {
        return withContext(Dispatchers.IO) {
            val logTag = "[APP_CACHE_${platformName.lowercase()}]"
            
            try {
                // 1. 检查缓存版本
                val cacheVersion = appCacheMetadataDao.getAppCacheVersion()
                // Evaluated left to right. forceRefresh skips the metadata reads, and a version
                // mismatch such as a stored "1.0" skips the validity check. Otherwise the scan age
                // decides.
                val shouldRefresh = forceRefresh || cacheVersion != CURRENT_CACHE_VERSION || !isCacheValid()
                
                if (!shouldRefresh) {
                    // 使用缓存的应用列表
                    val cachedApps = cachedAppInfoDao.getAllCachedAppsOnce()
                    // An empty cache is treated like a stale one: control falls through to a
                    // system scan.
                    if (cachedApps.isNotEmpty()) {
                        Napier.i("$logTag Using cached apps: ${cachedApps.size}")
                        return@withContext cachedApps.map { it.toAppInfo() }
                    }
                }
                
                // 2. 扫描系统应用
                Napier.i("$logTag Scanning apps from system...")
                val apps = appLister.getInstalledApps()
                
                if (apps.isNotEmpty()) {
                    // 缓存扫描结果
                    cacheApps(apps)
                    Napier.i("$logTag Scanned and cached ${apps.size} apps")
                    return@withContext apps
                } else {
                    // 如果扫描失败，尝试使用缓存
                    val cachedApps = cachedAppInfoDao.getAllCachedAppsOnce()
                    Napier.i("$logTag System scan failed, using cached apps: ${cachedApps.size}")
                    return@withContext cachedApps.map { it.toAppInfo() }
                }
                
            } catch (e: Exception) {
                Napier.e("$logTag Error getting apps: ${e.message}")
                // 出错时使用缓存
                val cachedApps = cachedAppInfoDao.getAllCachedAppsOnce()
                cachedApps.map { it.toAppInfo() }
            }
        }
    }
    
    // 获取应用列表Flow
    fun getAppsFlow(): Flow<List<AppInfo>> {
        // Not a suspend function and not moved to IO. Each emission of the DAO flow is mapped to
        // AppInfo, so collectors see later writes to the table.
        return cachedAppInfoDao.getAllCachedApps().map { cachedApps ->
            cachedApps.map { it.toAppInfo() }
        }
    }
    
    // 获取网络权限应用
    suspend fun getAppsWithInternetPermission(): List<AppInfo> {
        return withContext(Dispatchers.IO) {
            try {
                // Only Android filters by permission. Other platforms return every cached app.
                val cachedApps = if (Platform.isAndroid) {
                    cachedAppInfoDao.getCachedAppsWithInternetPermission()
                } else {
                    // 在其他平台，返回所有缓存的应用
                    cachedAppInfoDao.getAllCachedAppsOnce()
                }
                cachedApps.map { it.toAppInfo() }
            } catch (e: Exception) {
                Napier.e("[APP_CACHE] Error getting apps with internet permission: ${e.message}")
                emptyList()
            }
        }
    }
    
    // 获取缓存统计信息
    suspend fun getCacheStats(): Map<String, Any> {
        return withContext(Dispatchers.IO) {
            try {
                val cachedAppsCount = cachedAppInfoDao.getCachedAppsCount()
                val totalIconSize = cachedAppInfoDao.getTotalIconCacheSize() ?: 0L
                val lastScanTime = appCacheMetadataDao.getLastAppScanTime() ?: 0L
                val totalAppsScanned = appCacheMetadataDao.getTotalAppsScanned() ?: 0
                val cacheVersion = appCacheMetadataDao.getAppCacheVersion() ?: "unknown"
                val currentTime = Clock.System.now().toEpochMilliseconds()
                // Integer division drops the remainder: 90 minutes reports as 1 hour. With no
                // recorded scan, the age is counted from the epoch.
                val cacheAge = (currentTime - lastScanTime) / (60 * 60 * 1000) // hours
                
                mapOf(
                    "platform" to platformName,
                    "cached_apps_count" to cachedAppsCount,
                    "total_apps_scanned" to totalAppsScanned,
                    "total_icon_size_mb" to totalIconSize / (1024 * 1024),
                    "cache_age_hours" to cacheAge,
                    "cache_version" to cacheVersion,
                    "cache_valid" to isCacheValid(),
                    "should_force_refresh" to shouldForceRefresh(),
                    "last_scan_time" to lastScanTime,
                    "cache_expiry_hours" to cacheSettings.cacheExpiryTime / (60 * 60 * 1000),
                    "max_icon_cache_mb" to cacheSettings.maxIconCacheSize / (1024 * 1024),
                    "max_app_count" to cacheSettings.maxAppCount,
                    "is_android" to Platform.isAndroid,
                    "is_desktop" to Platform.isDesktop
                )
            } catch (e: Exception) {
                Napier.e("[APP_CACHE] Error getting cache stats: ${e.message}")
                emptyMap()
            }
        }
    }
    
    // 搜索缓存的应用
    suspend fun searchApps(query: String): Any {
        // The result is a Flow of AppInfo lists typed as Any, so callers must cast it. Nothing is
        // collected here, so the IO context only covers building the flow.
        return withContext(Dispatchers.IO) {
            try {
                when {
                    query.isBlank() -> {
                        getAppsFlow()
                    }
                    else -> {
                        // Matches display name or id, ignoring case. For example, "MAP" matches an
                        // app named "Maps".
                        cachedAppInfoDao.getAllCachedApps().map { apps ->
                            apps.filter { app ->
                                app.appName.contains(query, ignoreCase = true) ||
                                app.id.contains(query, ignoreCase = true)
                            }.map { it.toAppInfo() }
                        }
                    }
                }
            } catch (e: Exception) {
                Napier.e("[APP_CACHE] Error searching apps: ${e.message}")
                // On error, the unfiltered flow is returned, as for a blank query.
                getAppsFlow()
            }
        }
    }
    
    // 执行增量更新
    suspend fun performIncrementalUpdate(): List<AppInfo> {
        return withContext(Dispatchers.IO) {
            try {
                Napier.i("[APP_CACHE] Performing incremental update...")
                
                // 获取系统当前应用状态
                val currentApps = appLister.getInstalledApps()
                val cachedApps = cachedAppInfoDao.getAllCachedAppsOnce()
                
                // 简化增量更新：比较包名集合
                val currentPackageNames = currentApps.map { it.id }.toSet()
                val cachedPackageNames = cachedApps.map { it.id }.toSet()
                
                // 找出新增和删除的应用
                val addedApps = currentApps.filter { it.id !in cachedPackageNames }
                // An empty scan removes nothing, so a failed listing cannot wipe the cache.
                val removedApps = if (currentApps.isEmpty()) emptySet<String>() else cachedPackageNames - currentPackageNames
                
                // 更新缓存（简化版：逐个处理）
                addedApps.forEach { app ->
                    updateCachedApp(app)
                }
                // Each change is a separate DAO call. Unlike cacheApps, this path does no size
                // trimming and does not update scan time or version.
                removedApps.forEach { packageName ->
                    removeCachedApp(packageName)
                }
                
                Napier.i("[APP_CACHE] Incremental update completed: +${addedApps.size} apps, -${removedApps.size} apps")
                
                // 返回更新后的应用列表
                val updatedCachedApps = cachedAppInfoDao.getAllCachedAppsOnce()
                updatedCachedApps.map { it.toAppInfo() }
            } catch (e: Exception) {
                Napier.e("[APP_CACHE] Error performing incremental update: ${e.message}")
                // 出错时返回缓存数据
                val cachedApps = cachedAppInfoDao.getAllCachedAppsOnce()
                cachedApps.map { it.toAppInfo() }
            }
        }
    }
    
    // 更新单个缓存应用
    suspend fun updateCachedApp(app: AppInfo) {
        withContext(Dispatchers.IO) {
            try {
                val cachedApp = app.toCachedAppInfo()
                // Writes a single row with no limit check and no metadata change.
                cachedAppInfoDao.insertCachedApp(cachedApp)
                Napier.d("[APP_CACHE] Updated cached app: ${app.appName}")
            } catch (e: Exception) {
                Napier.e("[APP_CACHE] Error updating cached app: ${e.message}")
            }
        }
    }
    
    // 从缓存中移除应用
    suspend fun removeCachedApp(packageName: String) {
        withContext(Dispatchers.IO) {
            try {
                // Rows are keyed by id, the same key manageCacheSize deletes by.
                cachedAppInfoDao.deleteCachedApp(packageName)
                Napier.i("[APP_CACHE] Removed cached app: $packageName")
            } catch (e: Exception) {
                Napier.e("[APP_CACHE] Error removing cached app: ${e.message}")
            }
        }
    }
    
    // 检查是否需要强制刷新
    suspend fun shouldForceRefresh(): Boolean {
        return try {
            // A missing scan time becomes 0 here too, so an unscanned cache always needs a forced
            // refresh.
            val lastScanTime = appCacheMetadataDao.getLastAppScanTime() ?: 0
            val currentTime = Clock.System.now().toEpochMilliseconds()
            val age = currentTime - lastScanTime
            
            // Strictly greater, the opposite boundary to isCacheValid. On Android, an age between
            // 48 hours and 7 days is stale but not yet due for a forced refresh.
            age > cacheSettings.forceRefreshTime
        } catch (e: Exception) {
            Napier.e("[APP_CACHE] Error checking force refresh: ${e.message}")
            // A failed read answers true, so errors lean toward refreshing.
            true
        }
    }
}
