package com.ixnebex.huozhongvpn.Database.Cache

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

/**
 * Announcement image data access interface
 */
@Dao
interface CachedAnnouncementImageDao {
    /**
     * Insert image data
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertImage(image: CachedAnnouncementImage)

    /**
     * Get image by URL
     */
    @Query("SELECT * FROM cached_announcement_images WHERE imageUrl = :url")
    suspend fun getImageByUrl(url: String): CachedAnnouncementImage?

    /**
     * Delete old cached images (older than specified timestamp)
     */
    @Query("DELETE FROM cached_announcement_images WHERE cacheTimestamp < :cutoffTimestamp")
    suspend fun deleteOldImages(cutoffTimestamp: Long)

    /**
     * Clear all cached images
     */
    @Query("DELETE FROM cached_announcement_images")
    suspend fun clearAllImages()

    /**
     * Get total cache size
     */
    @Query("SELECT SUM(LENGTH(imageData)) FROM cached_announcement_images")
    suspend fun getTotalCacheSize(): Long?

    /**
     * Delete specific image cache
     */
    @Query("DELETE FROM cached_announcement_images WHERE imageUrl = :url")
    suspend fun deleteImage(url: String)
}
