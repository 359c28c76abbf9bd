/*
 * Room data access for three tables: cached FAQ rows, timestamps stored per cache key, and image
 * bytes stored by URL. The generated query methods work on CachedFAQEntity rows. The default
 * methods convert those rows to and from the network AllFAQ type through toAllFAQ and
 * toCachedEntity, so callers can work with AllFAQ alone. Replacing the FAQ list clears the table
 * and inserts the new rows inside one transaction. Image expiry compares each stored image
 * timestamp with a cutoff taken from the current clock.
 */
package com.ixnebex.huozhongvpn.Database.Cache

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.ixnebex.huozhongvpn.Network.AllFAQ
import kotlinx.datetime.Clock
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * 缓存数据访问对象
 *
 * 提供FAQ数据的缓存操作，包括插入、查询、更新和删除等功能
 * 支持Flow响应式数据流和挂起函数两种数据访问模式
 *
 * 主要功能：
 * - FAQ数据的批量和单条操作
 * - 按条件查询和过滤
 * - 缓存时间戳管理
 * - 图片缓存管理
 * - 过期数据清理
 *
 * @see CachedFAQEntity 缓存FAQ实体类
 * @see CacheTimestampEntity 缓存时间戳实体类
 */

@Dao
interface FAQDao {

    /**
     * 获取所有FAQ实体 - 挂起函数
     *
     * 从缓存数据库中查询所有FAQ记录
     *
     * @return List<CachedFAQEntity> 所有缓存的FAQ实体列表
     */
    @Query("SELECT * FROM cached_faq ORDER BY cache_time DESC")
    suspend fun getAllFAQEntities(): List<CachedFAQEntity>

    /**
     * 获取所有FAQ实体 - Flow响应式数据流
     *
     * 返回FAQ数据的响应式Flow，当数据变化时自动更新
     *
     * @return Flow<List<CachedFAQEntity>> FAQ实体的响应式数据流
     */
    @Query("SELECT * FROM cached_faq ORDER BY cache_time DESC")
    fun getAllFAQEntitiesFlow(): Flow<List<CachedFAQEntity>>

    /**
     * Category results are ordered by ascending question_id. The full listings instead put the
     * newest cache_time first.
     */
    @Query("SELECT * FROM cached_faq WHERE category = :category ORDER BY question_id ASC")
    suspend fun getFAQEntitiesByCategory(category: String): List<CachedFAQEntity>

    /**
     * Returns null when no row has that question_id.
     */
    @Query("SELECT * FROM cached_faq WHERE question_id = :faqId")
    suspend fun getFAQEntityById(faqId: String): CachedFAQEntity?

    @Query("SELECT COUNT(*) FROM cached_faq")
    suspend fun getFAQCount(): Int

    /**
     * With REPLACE, a row that conflicts with a stored one overwrites it instead of failing, so
     * saving the same list twice leaves one copy of each row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAllFAQEntities(faqList: List<CachedFAQEntity>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertFAQEntity(faq: CachedFAQEntity)

    @Query("DELETE FROM cached_faq")
    suspend fun clearAllFAQ()

    @Query("DELETE FROM cached_faq WHERE question_id = :faqId")
    suspend fun deleteFAQById(faqId: String)

    /**
     * Returns null when the key has no timestamp row, which a caller can read as never cached.
     */
    @Query("SELECT timestamp FROM cache_timestamps WHERE cache_key = :cacheKey")
    suspend fun getCacheTimestamp(cacheKey: String): Long?

    /**
     * 获取所有缓存时间戳实体 - 挂起函数
     *
     * 查询所有缓存相关的时间戳记录
     *
     * @return List<CacheTimestampEntity> 缓存时间戳实体列表
     */
    @Query("SELECT cache_key, timestamp FROM cache_timestamps")
    suspend fun getAllCacheTimestampsEntities(): List<CacheTimestampEntity>

    /**
     * INSERT OR REPLACE lets one call both create and refresh the timestamp for a key, provided
     * cache_key carries a unique or primary key constraint.
     */
    @Query("INSERT OR REPLACE INTO cache_timestamps (cache_key, timestamp) VALUES (:cacheKey, :timestamp)")
    suspend fun updateCacheTimestamp(cacheKey: String, timestamp: Long)

    @Query("DELETE FROM cache_timestamps WHERE cache_key = :cacheKey")
    suspend fun deleteCacheTimestamp(cacheKey: String)

    @Query("DELETE FROM cache_timestamps")
    suspend fun clearAllCacheTimestamps()

    @Query("SELECT data, timestamp FROM cached_images WHERE imageUrl = :imageUrl")
    suspend fun getCachedImageData(imageUrl: String): ByteArray?

    @Query("INSERT OR REPLACE INTO cached_images (imageUrl, data) VALUES (:imageUrl, :imageData)")
    suspend fun insertImageData(imageUrl: String, imageData: ByteArray)

    @Query("DELETE FROM cached_images WHERE imageUrl = :imageUrl")
    suspend fun deleteImageFromCache(imageUrl: String)

    @Query("SELECT timestamp FROM cached_images WHERE imageUrl = :imageUrl")
    suspend fun getImageCacheTimestamp(imageUrl: String): Long?

    @Query("UPDATE cached_images SET timestamp = :timestamp WHERE imageUrl = :imageUrl")
    suspend fun updateImageCacheTimestamp(imageUrl: String, timestamp: Long)

    /**
     * The comparison is strict, so an image stamped exactly at the cutoff is kept. A row with a
     * null timestamp fails the comparison in SQL and is never returned.
     */
    @Query("SELECT imageUrl FROM cached_images WHERE timestamp < :cutoffTime")
    suspend fun getExpiredImageUrls(cutoffTime: Long): List<String>

    @Query("DELETE FROM cached_images WHERE imageUrl = :imageUrl")
    suspend fun deleteImageTimestamp(imageUrl: String)

    @Query("SELECT imageUrl FROM cached_images")
    suspend fun getAllCachedImageUrls(): List<String>

    @Query("DELETE FROM cached_images")
    suspend fun clearAllImageTimestamps()

    @Query("DELETE FROM cached_images")
    suspend fun clearAllImageCache()

    @Query("SELECT COUNT(*) FROM cached_images")
    suspend fun getImageCacheCount(): Int


    // 便利方法：在实体与 AllFAQ 之间转换后返回
    suspend fun getAllFAQ(): List<AllFAQ> = getAllFAQEntities().map { it.toAllFAQ() }

    /**
     * Every emission of the entity Flow is converted again, so each change to the table yields a
     * freshly mapped list.
     */
    fun getAllFAQFlow(): Flow<List<AllFAQ>> = getAllFAQEntitiesFlow().map { list ->
        list.map { it.toAllFAQ() }
    }

    suspend fun getFAQByCategory(category: String): List<AllFAQ> =
        getFAQEntitiesByCategory(category).map { it.toAllFAQ() }

    /**
     * The safe call passes null through when no row matches.
     */
    suspend fun getFAQById(faqId: String): AllFAQ? =
        getFAQEntityById(faqId)?.toAllFAQ()

    /**
     * The whole list is converted first and then written in a single batch insert.
     */
    suspend fun insertAllFAQ(faqList: List<AllFAQ>) = insertAllFAQEntities(faqList.map { it.toCachedEntity() })

    suspend fun insertFAQ(faq: AllFAQ) = insertFAQEntity(faq.toCachedEntity())

    // 缓存时间戳管理的便利方法
    suspend fun getAllCacheTimestamps(): List<CacheTimestamp> = 
        getAllCacheTimestampsEntities().map { CacheTimestamp(it.cache_key, it.timestamp) }

    // 先清空所有FAQ，再插入新的列表
    @Transaction
    suspend fun insertFAQTransaction(faqList: List<AllFAQ>) {
        // Clearing first removes rows whose IDs are not in the new list, which REPLACE alone would
        // keep. Under @Transaction, a failed insert also rolls back the clear.
        clearAllFAQ()
        insertAllFAQ(faqList)
    }

    // 删除缓存时间超过 expiryHours 小时的图片
    @Transaction
    suspend fun cleanupExpiredImages(expiryHours: Long) {
        val currentTime = Clock.System.now().toEpochMilliseconds()
        // For example, expiryHours = 24 subtracts 24 × 3,600,000 = 86,400,000 ms from the current
        // time.
        val expiryTime = currentTime - expiryHours * 60 * 60 * 1000
        val expiredUrls = getExpiredImageUrls(expiryTime)
        // Each expired URL is deleted separately, and all the deletes run inside the same
        // transaction.
        expiredUrls.forEach { url ->
            deleteImageFromCache(url)
            deleteImageTimestamp(url)
        }
    }

}
