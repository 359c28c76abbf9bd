/*
 * Declares the suspending Room queries on cached_chat_image_data: single and per-ticket lookups, a
 * replacing insert, and deletes by id, ticket, age or all. It also has aggregates for the row
 * count, the oldest rows, the total stored size and the bytes alone.
 */
package com.ixnebex.huozhongvpn.Database.Cache

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

/**
 * 缓存的聊天图片数据 DAO
 */
@Dao
interface CachedChatImageDataDao {
    @Query("SELECT * FROM cached_chat_image_data WHERE imageId = :imageId")
    suspend fun getCachedImageData(imageId: String): CachedChatImageData?
    
    @Query("SELECT * FROM cached_chat_image_data WHERE ticketId = :ticketId")
    suspend fun getCachedImageDataForTicket(ticketId: String): List<CachedChatImageData>
    
    /**
     * A row with the same imageId is overwritten instead of raising a conflict error.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertCachedImageData(imageData: CachedChatImageData)
    
    @Query("DELETE FROM cached_chat_image_data WHERE imageId = :imageId")
    suspend fun deleteCachedImageData(imageId: String)
    
    @Query("DELETE FROM cached_chat_image_data WHERE ticketId = :ticketId")
    suspend fun deleteCachedImageDataForTicket(ticketId: String)
    
    /**
     * The comparison is strict: with expiredTime 1000, a row cached at 999 is deleted and one
     * cached at 1000 stays.
     */
    @Query("DELETE FROM cached_chat_image_data WHERE cachedTime < :expiredTime")
    suspend fun deleteExpiredImageData(expiredTime: Long)
    
    @Query("DELETE FROM cached_chat_image_data")
    suspend fun deleteAllCachedImageData()
    
    @Query("SELECT COUNT(*) FROM cached_chat_image_data")
    suspend fun getCachedImageDataCount(): Int
    
    @Query("SELECT * FROM cached_chat_image_data ORDER BY cachedTime ASC LIMIT :limit")
    suspend fun getOldestCachedImages(limit: Int): List<CachedChatImageData>
    
    /**
     * SUM over no rows yields NULL, hence the nullable Long; it totals the stored fileSize values,
     * not the blob lengths.
     */
    @Query("SELECT SUM(fileSize) FROM cached_chat_image_data")
    suspend fun getTotalImageCacheSize(): Long?
    
    @Query("SELECT imageData FROM cached_chat_image_data WHERE imageId = :imageId")
    suspend fun getCachedImageDataBytes(imageId: String): ByteArray?
}
