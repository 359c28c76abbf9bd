/*
 * Declares Room queries on cached_app_info: upserts keyed by package name, lookups, a name search,
 * deletes by id, by age or in full, and count, total icon size and newest cache time.
 * refreshCachedApps pairs a full delete with a bulk insert.
 */
package com.ixnebex.huozhongvpn.Database.Cache

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction

import kotlinx.coroutines.flow.Flow

/**
 * 应用缓存DAO
 */
@Dao
interface CachedAppInfoDao {
    
    /**
     * REPLACE overwrites the row with the same package name, so re-caching an app updates it
     * instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertCachedApp(app: CachedAppInfo)
    
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertCachedApps(apps: List<CachedAppInfo>)
    
    @Query("SELECT * FROM cached_app_info WHERE id = :packageName")
    suspend fun getCachedAppById(packageName: String): CachedAppInfo?
    
    @Query("SELECT * FROM cached_app_info ORDER BY appName ASC")
    fun getAllCachedApps(): Flow<List<CachedAppInfo>>
    
    @Query("SELECT * FROM cached_app_info ORDER BY appName ASC")
    suspend fun getAllCachedAppsOnce(): List<CachedAppInfo>
    
    /**
     * The query is wrapped in % wildcards, so "map" matches "Maps"; SQLite LIKE ignores ASCII
     * case, % or _ in the query act as wildcards, and an empty query matches every row.
     */
    @Query("SELECT * FROM cached_app_info WHERE appName LIKE '%' || :query || '%'")
    suspend fun searchCachedApps(query: String): List<CachedAppInfo>
    
    @Query("DELETE FROM cached_app_info WHERE id = :packageName")
    suspend fun deleteCachedApp(packageName: String)
    
    @Query("DELETE FROM cached_app_info")
    suspend fun deleteAllCachedApps()
    
    /**
     * Strictly older rows go; one cached exactly at expiredTime stays.
     */
    @Query("DELETE FROM cached_app_info WHERE cachedTime < :expiredTime")
    suspend fun deleteExpiredApps(expiredTime: Long)
    
    @Query("SELECT COUNT(*) FROM cached_app_info")
    suspend fun getCachedAppsCount(): Int
    
    /**
     * SUM over an empty table yields NULL, hence Long?.
     */
    @Query("SELECT SUM(iconSize) FROM cached_app_info")
    suspend fun getTotalIconCacheSize(): Long?
    
    @Query("SELECT MAX(cachedTime) FROM cached_app_info")
    suspend fun getLatestCacheTime(): Long?
    
    @Query("SELECT * FROM cached_app_info WHERE hasInternetPermission = 1")
    suspend fun getCachedAppsWithInternetPermission(): List<CachedAppInfo>
    
    @Query("SELECT * FROM cached_app_info ORDER BY cachedTime ASC LIMIT :limit")
    suspend fun getOldestCachedApps(limit: Int): List<CachedAppInfo>
    
    @Query("SELECT * FROM cached_app_info ORDER BY iconSize DESC LIMIT :limit")
    suspend fun getLargestCachedApps(limit: Int): List<CachedAppInfo>
    
    /**
     * The delete and insert commit together; if the insert throws, rollback keeps the old rows.
     */
    @Transaction
    suspend fun refreshCachedApps(apps: List<CachedAppInfo>) {
        deleteAllCachedApps()
        insertCachedApps(apps)
    }
}
