/*
 * Room DAO for cached_image_urls, which holds one URL per imageId together with its cache time;
 * Room generates the implementation from these annotated queries.
 */
package com.ixnebex.huozhongvpn.Database.Cache

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface CachedImageUrlDao {

    /**
     * REPLACE on the imageId primary key overwrites the stored url and cachedTime when the same id
     * is saved again.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertCachedImageUrl(imageUrl: CachedImageUrl)

    @Query("SELECT * FROM cached_image_urls WHERE imageId = :imageId")
    suspend fun getCachedImageUrl(imageId: String): CachedImageUrl?

    @Query("SELECT * FROM cached_image_urls")
    fun getAllCachedImageUrls(): Flow<List<CachedImageUrl>>

    @Query("DELETE FROM cached_image_urls WHERE imageId = :imageId")
    suspend fun deleteCachedImageUrl(imageId: String)

    /**
     * Strict less-than: rows cached exactly at expiredTime are kept.
     */
    @Query("DELETE FROM cached_image_urls WHERE cachedTime < :expiredTime")
    suspend fun deleteExpiredImageUrls(expiredTime: Long)

    @Query("DELETE FROM cached_image_urls")
    suspend fun deleteAllCachedImageUrls()

    /**
     * LENGTH counts the characters of each url, not bytes: "abc" and "de" give 5, and an empty
     * table gives null.
     */
    @Query("SELECT SUM(LENGTH(url)) FROM cached_image_urls")
    suspend fun getTotalUrlCacheSize(): Long?

    @Query("SELECT COUNT(*) FROM cached_image_urls")
    suspend fun getCachedImageUrlsCount(): Int
}
