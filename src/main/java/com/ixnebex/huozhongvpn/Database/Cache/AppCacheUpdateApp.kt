/*
 * Stores one app in the cache by converting it to a cached row stamped with the current time and
 * inserting it through the manager's DAO.
 */
package com.ixnebex.huozhongvpn.Database.Cache

import com.ixnebex.huozhongvpn.Network.AppInfo
import io.github.aakira.napier.Napier

class AppCacheUpdateApp(private val app: AppInfo, private val manager: AppCacheManager) {
    suspend fun update() {
        try {
            val cachedApp = app.toCachedAppInfo()
            manager.cachedAppInfoDao.insertCachedApp(cachedApp)
            Napier.i("[APP_CACHE] Updated cached app: ${app.appName}")
        } catch (e: Exception) {
            Napier.e("[APP_CACHE] Error updating cached app: ${e.message}")
        }
    }
}
