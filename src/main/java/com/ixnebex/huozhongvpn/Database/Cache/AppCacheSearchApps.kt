/*
 * Looks up cached apps through the manager's DAO and converts them to app info; a failed lookup is
 * logged and yields an empty list.
 */
package com.ixnebex.huozhongvpn.Database.Cache

import com.ixnebex.huozhongvpn.Network.AppInfo
import io.github.aakira.napier.Napier

class AppCacheSearchApps(private val query: String, private val manager: AppCacheManager) {
    suspend fun search(): List<AppInfo> {
        return try {
            // A blank or whitespace-only query lists every cached app instead of searching.
            val cached = if (query.isBlank()) {
                manager.cachedAppInfoDao.getAllCachedAppsOnce()
            } else {
                manager.cachedAppInfoDao.searchCachedApps(query)
            }
            cached.map { it.toAppInfo() }
        } catch (e: Exception) {
            Napier.e("[APP_CACHE] Error searching apps: ${e.message}")
            emptyList()
        }
    }
}
