/*
 * Declares the suspending Room queries on cached_chat_image_urls: lookup by imageId or by
 * ticketId, a replacing insert, deletes by id, ticket, age or all, and a row count.
 */
package com.ixnebex.huozhongvpn.Database.Cache

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

/**
 * 缓存的聊天图片 URL DAO
 */
@Dao
interface CachedChatImageUrlDao {
    @Query("SELECT * FROM cached_chat_image_urls WHERE imageId = :imageId")
    suspend fun getCachedImageUrl(imageId: String): CachedChatImageUrl?
    
    @Query("SELECT * FROM cached_chat_image_urls WHERE ticketId = :ticketId")
    suspend fun getCachedImageUrlsForTicket(ticketId: String): List<CachedChatImageUrl>
    
    /**
     * An insert with an existing imageId overwrites that row's url, ticketId and cachedTime.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertCachedImageUrl(imageUrl: CachedChatImageUrl)
    
    @Query("DELETE FROM cached_chat_image_urls WHERE imageId = :imageId")
    suspend fun deleteCachedImageUrl(imageId: String)
    
    @Query("DELETE FROM cached_chat_image_urls WHERE ticketId = :ticketId")
    suspend fun deleteCachedImageUrlsForTicket(ticketId: String)
    
    /**
     * Deletes only the rows cached strictly before the epoch-millisecond cutoff, so a row at
     * exactly expiredTime stays.
     */
    @Query("DELETE FROM cached_chat_image_urls WHERE cachedTime < :expiredTime")
    suspend fun deleteExpiredImageUrls(expiredTime: Long)
    
    @Query("DELETE FROM cached_chat_image_urls")
    suspend fun deleteAllCachedImageUrls()
    
    @Query("SELECT COUNT(*) FROM cached_chat_image_urls")
    suspend fun getCachedImageUrlsCount(): Int
}
