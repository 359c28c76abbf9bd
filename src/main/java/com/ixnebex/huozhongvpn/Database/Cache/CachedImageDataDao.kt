package com.ixnebex.huozhongvpn.Database.Cache

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

/**
 * 缓存图片二进制数据DAO
 */
@Dao
interface CachedImageDataDao {

    /**
     * 插入或更新图片数据
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertCachedImageData(imageData: CachedImageData)

    /**
     * 根据ID查询图片数据
     */
    @Query("SELECT * FROM cached_chat_images WHERE imageId = :imageId")
    suspend fun getCachedImageData(imageId: String): CachedImageData?

    /**
     * 根据ID查询图片二进制数据
     */
    @Query("SELECT imageData FROM cached_chat_images WHERE imageId = :imageId")
    suspend fun getCachedImageDataBytes(imageId: String): ByteArray?

    /**
     * 获取图片缓存总大小（字节）
     */
    @Query("SELECT SUM(fileSize) FROM cached_chat_images")
    suspend fun getTotalImageCacheSize(): Long?

    /**
     * 删除指定图片数据
     */
    @Query("DELETE FROM cached_chat_images WHERE imageId = :imageId")
    suspend fun deleteCachedImageData(imageId: String)

    /**
     * 删除所有图片数据
     */
    @Query("DELETE FROM cached_chat_images")
    suspend fun deleteAllCachedImageData()

    /**
     * 删除过期缓存
     */
    @Query("DELETE FROM cached_chat_images WHERE cachedTime < :expiredTime")
    suspend fun deleteExpiredImageData(expiredTime: Long)

    /**
     * 获取缓存图片数量
     */
    @Query("SELECT COUNT(*) FROM cached_chat_images")
    suspend fun getCachedImageDataCount(): Int

    /**
     * 按缓存时间排序获取最旧的N个图片
     */
    @Query("SELECT * FROM cached_chat_images ORDER BY cachedTime ASC LIMIT :limit")
    suspend fun getOldestCachedImages(limit: Int): List<CachedImageData>

    /**
     * 按文件大小排序获取最大的N个图片
     */
    @Query("SELECT * FROM cached_chat_images ORDER BY fileSize DESC LIMIT :limit")
    suspend fun getLargestCachedImages(limit: Int): List<CachedImageData>

    /**
     * 获取所有缓存数据的Flow
     */
    @Query("SELECT * FROM cached_chat_images ORDER BY cachedTime DESC")
    fun getAllCachedImageData(): Flow<List<CachedImageData>>
}
