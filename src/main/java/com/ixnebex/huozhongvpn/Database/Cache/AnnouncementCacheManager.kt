/*
 * Serves announcements, active announcements and their images to callers, preferring the network
 * and falling back to a local database cache reached through five DAOs. The two list getters fetch
 * from APIService, compare announcement ids against the cached rows, and rewrite the cache only
 * when the id sets differ; otherwise they just refresh a timestamp in the cache metadata table.
 * Image bytes are resolved in layers: cached bytes first, then a cached or newly fetched presigned
 * URL, then a download whose result is stored. Cached bytes and URLs expire after a fixed age and
 * are deleted lazily when read, by cleanupExpiredCache, or by the clear methods. manageCacheSize
 * trims the image table before each image insert.
 */
package com.ixnebex.huozhongvpn.Database.Cache

import com.ixnebex.huozhongvpn.Network.APIService
import com.ixnebex.huozhongvpn.Network.ActiveAnnouncements
import com.ixnebex.huozhongvpn.Network.Announcements
import io.github.aakira.napier.Napier
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext
import kotlinx.datetime.Clock
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonPrimitive

/**
 * Manager for caching announcements and their images
 * Handles caching logic and cleanup mechanisms
 */
class AnnouncementCacheManager(
    internal val cachedAnnouncementDao: CachedAnnouncementDao,
    internal val cachedActiveAnnouncementDao: CachedActiveAnnouncementDao,
    internal val cachedImageUrlDao: CachedImageUrlDao,
    private val cachedImageDataDao: CachedImageDataDao,
    internal val cacheMetadataDao: CacheMetadataDao,
    private val apiService: APIService
) {
    
    companion object {
        /**
         * Each expiry window is 7 * 24 * 60 * 60 * 1000 = 604,800,000 milliseconds, compared
         * against epoch-millisecond timestamps.
         */
        private const val CACHE_EXPIRY_TIME = 7 * 24 * 60 * 60 * 1000L // 7 days
        private const val URL_EXPIRY_TIME = 7 * 24 * 60 * 60 * 1000L // 7 days
        private const val IMAGE_EXPIRY_TIME = 7 * 24 * 60 * 60 * 1000L // 7 days
        /**
         * 200 * 1024 * 1024 = 209,715,200 bytes, compared against the summed fileSize of cached
         * images.
         */
        private const val MAX_IMAGE_CACHE_SIZE = 200 * 1024 * 1024L // 200 MB
        private const val MAX_IMAGE_COUNT = 500
        
        /**
         * Keys into the cache metadata table; each stores the epoch millis of the last refresh as
         * a string.
         */
        private const val ANNOUNCEMENTS_TYPE = "announcements"
        private const val ACTIVE_ANNOUNCEMENTS_TYPE = "active_announcements"
    }
    
    /**
     * Gets all announcements, falling back to the cache when the API fails
     */
    suspend fun getAnnouncements(): List<Announcements> = withContext(Dispatchers.IO) {
        // Any exception from the API call, the comparison or the cache write ends in the catch
        // block, which serves whatever rows are currently cached.
        try {
            // Fetch from API
            val fromApi = apiService.getAllAnnouncements()
            
            if (fromApi != null) {
                val cached = cachedAnnouncementDao.getAllAnnouncements()
                
                // Check if we have new content
                val cachedIds = cached.map { it.announcementId }.toSet()
                // Only ids are compared, so an announcement whose content changed but kept its id
                // does not trigger a cache rewrite.
                val apiIds = fromApi.map { it.announcementId }.toSet()
                
                val newItems = fromApi.filter { it.announcementId !in cachedIds }
                // Example: cached ids {1, 2} and API ids {2, 3} give newItems containing id 3 and
                // removed = {1}, so the cache is rewritten.
                val removed = cachedIds - apiIds
                
                if (newItems.isNotEmpty() || removed.isNotEmpty()) {
                    // Update cache with new content
                    cacheAnnouncements(fromApi)
                    Napier.i("[AnnouncementCacheManager] Found ${newItems.size} new announcements, ${removed.size} removed")
                } else {
                    // Update cache time even if no changes
                    cacheMetadataDao.insertCacheMetadata(CacheMetadata(ANNOUNCEMENTS_TYPE, Clock.System.now().toEpochMilliseconds().toString()))
                    Napier.i("[AnnouncementCacheManager] No new announcements found")
                }
                
                // The caller gets the fresh API list whether or not the cache was rewritten.
                return@withContext fromApi
            } else {
                // API failed, use cache
                val cached = cachedAnnouncementDao.getAllAnnouncements()
                Napier.i("[AnnouncementCacheManager] API failed, using cached announcements: ${cached.size}")
                // A null API response is treated as a failure, and cached rows are converted back
                // to network models.
                return@withContext cached.map { it.toAnnouncement() }
            }
        } catch (e: Exception) {
            Napier.e("[AnnouncementCacheManager] Error getting announcements: ${e.message}")
            // Return cached data as fallback
            val cached = cachedAnnouncementDao.getAllAnnouncements()
            return@withContext cached.map { it.toAnnouncement() }
        }
    }
    
    /**
     * Gets all active announcements, falling back to the cache when the API fails
     */
    suspend fun getActiveAnnouncements(): List<ActiveAnnouncements> = withContext(Dispatchers.IO) {
        // Mirrors getAnnouncements step for step, using the active-announcement DAO, converters
        // and metadata key.
        try {
            // Fetch from API
            val fromApi = apiService.getActiveAnnouncementss()
            
            if (fromApi != null) {
                val cached = cachedActiveAnnouncementDao.getAllActiveAnnouncements()
                
                // Check if we have new content
                val cachedIds = cached.map { it.announcementId }.toSet()
                val apiIds = fromApi.map { it.announcementId }.toSet()
                
                val newItems = fromApi.filter { it.announcementId !in cachedIds }
                // Ids present in the cache but absent from the API response count as a change,
                // just as new ids do.
                val removed = cachedIds - apiIds
                
                if (newItems.isNotEmpty() || removed.isNotEmpty()) {
                    // Update cache with new content
                    cacheActiveAnnouncements(fromApi)
                    Napier.i("[AnnouncementCacheManager] Found ${newItems.size} new active announcements, ${removed.size} removed")
                } else {
                    // Update cache time even if no changes
                    cacheMetadataDao.insertCacheMetadata(CacheMetadata(ACTIVE_ANNOUNCEMENTS_TYPE, Clock.System.now().toEpochMilliseconds().toString()))
                    Napier.i("[AnnouncementCacheManager] No new active announcements found")
                }
                
                return@withContext fromApi
            } else {
                // API failed, use cache
                val cached = cachedActiveAnnouncementDao.getAllActiveAnnouncements()
                Napier.i("[AnnouncementCacheManager] API failed, using cached active announcements: ${cached.size}")
                return@withContext cached.map { it.toActiveAnnouncement() }
            }
        } catch (e: Exception) {
            Napier.e("[AnnouncementCacheManager] Error getting active announcements: ${e.message}")
            // Return cached data as fallback
            val cached = cachedActiveAnnouncementDao.getAllActiveAnnouncements()
            return@withContext cached.map { it.toActiveAnnouncement() }
        }
    }
    
    /**
     * Gets cached image data or downloads if not cached
     */
    suspend fun getImageData(imageId: String): ByteArray? {
        // Try to get from cache first
        val cachedData = getCachedImageData(imageId)
        // A hit here skips the URL lookup and network entirely; expired bytes have already been
        // deleted and come back as null.
        if (cachedData != null) {
            return cachedData
        }
        
        // This method does not switch dispatchers itself; each cache helper it calls moves to
        // Dispatchers.IO.
        try {
            // Get image URL
            val imageUrl = getImageUrl(imageId)
            // A null URL, from an API failure, a missing downloadUrl field or a parse error, ends
            // the attempt without downloading.
            if (imageUrl == null) {
                return null
            }
            
            // Download image data
            val imageData = apiService.downloadImage(imageUrl)
            // A failed download is not cached, and its stored URL is dropped, so the next call for
            // this image retries the network with a fresh URL.
            if (imageData != null) {
                // Cache the image data
                cacheImageData(imageId, imageData)
            } else {
                cachedImageUrlDao.deleteCachedImageUrl(imageId)
            }
            
            // Returns null when the download fails, so callers cannot tell a missing URL from a
            // failed download.
            return imageData
        } catch (e: Exception) {
            Napier.e("[AnnouncementCacheManager] Error fetching image data: ${e.message}")
            return null
        }
    }
    
    /**
     * Gets image URL with caching
     */
    suspend fun getImageUrl(imageId: String): String? {
        // Try to get from cache first
        val cachedUrl = getCachedImageUrl(imageId)
        // A cached URL is reused only while it is younger than URL_EXPIRY_TIME; getCachedImageUrl
        // deletes and skips an older one.
        if (cachedUrl != null) {
            return cachedUrl
        }
        
        try {
            // Fetch from API
            val apiResponse = apiService.getAnnouncementDownloadPresignedUrl(imageId)
            if (apiResponse != null) {
                // The presigned-URL endpoint returns a JSON string, and only its top-level
                // downloadUrl field is read; malformed JSON throws into the catch below.
                val jsonObject = Json.decodeFromString<JsonObject>(apiResponse)
                val url = jsonObject["downloadUrl"]?.jsonPrimitive?.content
                
                // A response without downloadUrl is not cached, so the next call asks the API
                // again.
                if (url != null) {
                    // Cache the URL
                    cacheImageUrl(imageId, url)
                    return url
                }
            }
            
            return null
        } catch (e: Exception) {
            Napier.e("[AnnouncementCacheManager] Error fetching image URL: ${e.message}")
            return null
        }
    }
    
    /**
     * Gets cached image data
     */
    suspend fun getCachedImageData(imageId: String): ByteArray? = withContext(Dispatchers.IO) {
        try {
            val cachedData = cachedImageDataDao.getCachedImageData(imageId)
            // The age is measured from the stored cachedTime, and any failure reading the row is
            // logged and reported as a miss.
            if (cachedData != null) {
                val currentTime = Clock.System.now().toEpochMilliseconds()
                val cacheAge = currentTime - cachedData.cachedTime
                
                // Example: bytes cached 8 days ago are 691,200,000 ms old, which is not under
                // 604,800,000, so the row is deleted and null is returned.
                if (cacheAge < IMAGE_EXPIRY_TIME) {
                    Napier.i("[AnnouncementCacheManager] Using cached image data for $imageId")
                    cachedData.imageData
                } else {
                    // Clean up expired cache
                    cachedImageDataDao.deleteCachedImageData(imageId)
                    Napier.i("[AnnouncementCacheManager] Image cache expired for $imageId")
                    null
                }
            } else {
                null
            }
        } catch (e: Exception) {
            Napier.e("[AnnouncementCacheManager] Error getting cached image data: ${e.message}")
            null
        }
    }
    
    /**
     * Gets cached image URL
     */
    suspend fun getCachedImageUrl(imageId: String): String? = withContext(Dispatchers.IO) {
        try {
            val cachedUrl = cachedImageUrlDao.getCachedImageUrl(imageId)
            // Follows the same lazy-expiry rule as getCachedImageData, but for URLs.
            if (cachedUrl != null) {
                val currentTime = Clock.System.now().toEpochMilliseconds()
                val cacheAge = currentTime - cachedUrl.cachedTime
                
                if (cacheAge < URL_EXPIRY_TIME) {
                    Napier.i("[AnnouncementCacheManager] Using cached URL for $imageId")
                    cachedUrl.url
                } else {
                    // Clean up expired cache
                    cachedImageUrlDao.deleteCachedImageUrl(imageId)
                    Napier.i("[AnnouncementCacheManager] URL cache expired for $imageId")
                    null
                }
            } else {
                null
            }
        } catch (e: Exception) {
            Napier.e("[AnnouncementCacheManager] Error getting cached image URL: ${e.message}")
            null
        }
    }
    
    /**
     * Caches image data
     */
    suspend fun cacheImageData(imageId: String, imageData: ByteArray) = withContext(Dispatchers.IO) {
        try {
            // Manage cache size before adding new data
            manageCacheSize()
            
            // No cachedTime is passed here, unlike CachedImageUrl below, so the stored time comes
            // from the entity's own construction.
            val cachedData = CachedImageData(
                imageId = imageId,
                imageData = imageData,
                fileSize = imageData.size.toLong()
            )
            cachedImageDataDao.insertCachedImageData(cachedData)
            Napier.i("[AnnouncementCacheManager] Cached image data for $imageId (${imageData.size} bytes)")
        } catch (e: Exception) {
            Napier.e("[AnnouncementCacheManager] Error caching image data: ${e.message}")
        }
    }
    
    /**
     * Caches image URL
     */
    suspend fun cacheImageUrl(imageId: String, url: String) = withContext(Dispatchers.IO) {
        try {
            // cachedTime is stamped now, which starts the URL_EXPIRY_TIME window used by
            // getCachedImageUrl and deleteExpiredImageUrls.
            val cachedUrl = CachedImageUrl(
                imageId = imageId,
                url = url,
                cachedTime = Clock.System.now().toEpochMilliseconds()
            )
            cachedImageUrlDao.insertCachedImageUrl(cachedUrl)
            Napier.i("[AnnouncementCacheManager] Cached URL for $imageId")
        } catch (e: Exception) {
            Napier.e("[AnnouncementCacheManager] Error caching image URL: ${e.message}")
        }
    }
    
    /**
     * Caches announcements
     */
    suspend fun cacheAnnouncements(announcements: List<Announcements>) = withContext(Dispatchers.IO) {
        try {
            // The list is converted to cache entities and inserted in one DAO call; the metadata
            // time is written only if that insert does not throw.
            val cachedAnnouncements = announcements.map { it.toCachedAnnouncement() }
            cachedAnnouncementDao.insertAnnouncements(cachedAnnouncements)
            cacheMetadataDao.insertCacheMetadata(CacheMetadata(ANNOUNCEMENTS_TYPE, Clock.System.now().toEpochMilliseconds().toString()))
            Napier.i("[AnnouncementCacheManager] Cached ${announcements.size} announcements")
        } catch (e: Exception) {
            Napier.e("[AnnouncementCacheManager] Error caching announcements: ${e.message}")
        }
    }
    
    /**
     * Caches active announcements
     */
    suspend fun cacheActiveAnnouncements(activeAnnouncements: List<ActiveAnnouncements>) = withContext(Dispatchers.IO) {
        try {
            // Same write path as cacheAnnouncements, keyed by ACTIVE_ANNOUNCEMENTS_TYPE.
            val cachedActiveAnnouncements = activeAnnouncements.map { it.toCachedActiveAnnouncement() }
            cachedActiveAnnouncementDao.insertActiveAnnouncements(cachedActiveAnnouncements)
            cacheMetadataDao.insertCacheMetadata(CacheMetadata(ACTIVE_ANNOUNCEMENTS_TYPE, Clock.System.now().toEpochMilliseconds().toString()))
            Napier.i("[AnnouncementCacheManager] Cached ${activeAnnouncements.size} active announcements")
        } catch (e: Exception) {
            Napier.e("[AnnouncementCacheManager] Error caching active announcements: ${e.message}")
        }
    }
    
    /**
     * Manages cache size by removing old entries if needed
     */
    private suspend fun manageCacheSize() {
        try {
            // A null sum, as an empty table returns from an aggregate query, becomes 0 so the size
            // check is simply skipped.
            val totalSize = cachedImageDataDao.getTotalImageCacheSize() ?: 0L
            // Both the total size and the count are read before any deletion, so the second check
            // uses the original count.
            val imageCount = cachedImageDataDao.getCachedImageDataCount()
            
            // The size rule removes 50 of the oldest images per call, which may not bring the
            // total under the limit.
            if (totalSize > MAX_IMAGE_CACHE_SIZE) {
                val oldImages = cachedImageDataDao.getOldestCachedImages(50)
                oldImages.forEach { cachedImage ->
                    cachedImageDataDao.deleteCachedImageData(cachedImage.imageId)
                }
                Napier.i("[AnnouncementCacheManager] Removed ${oldImages.size} old cached images (size limit)")
            }
            
            // Example: with 520 images totalling 210 MB, both rules fire, first deleting 50 and
            // then 100 more of the oldest remaining images.
            if (imageCount > MAX_IMAGE_COUNT) {
                val oldImages = cachedImageDataDao.getOldestCachedImages(100)
                oldImages.forEach { cachedImage ->
                    cachedImageDataDao.deleteCachedImageData(cachedImage.imageId)
                }
                Napier.i("[AnnouncementCacheManager] Removed ${oldImages.size} old cached images (count limit)")
            }
        } catch (e: Exception) {
            // A failure here is logged and swallowed, so cacheImageData still inserts the new
            // image.
            Napier.e("[AnnouncementCacheManager] Error managing cache size: ${e.message}")
        }
    }
    
    /**
     * Checks if cache is still valid
     */
    private suspend fun isCacheValid(type: String): Boolean {
        return try {
            // A missing or non-numeric metadata value becomes 0, which makes the age enormous and
            // reports the cache as invalid.
            val lastFetchTime = cacheMetadataDao.getCacheMetadataValue(type)?.toLongOrNull() ?: 0L
            val currentTime = Clock.System.now().toEpochMilliseconds()
            val cacheAge = currentTime - lastFetchTime
            // Valid means refreshed less than 604,800,000 ms ago.
            cacheAge < CACHE_EXPIRY_TIME
        } catch (e: Exception) {
            Napier.e("[AnnouncementCacheManager] Error checking cache validity: ${e.message}")
            false
        }
    }
    
    /**
     * Cleans up expired cache entries
     */
    suspend fun cleanupExpiredCache() = withContext(Dispatchers.IO) {
        try {
            // Every cutoff below is computed from this single timestamp, so all tables are judged
            // at the same instant.
            val currentTime = Clock.System.now().toEpochMilliseconds()
            
            // Clean up expired announcements
            cachedAnnouncementDao.getAllAnnouncements()
                .filter { it.cacheTimestamp < currentTime - CACHE_EXPIRY_TIME }
                .forEach { cachedAnnouncementDao.deleteAnnouncement(it.announcementId) }
            // The DAO is given the ids of rows still inside the window, so it is called with a
            // keep-list rather than a list of rows to delete.
            cachedActiveAnnouncementDao.deleteActiveAnnouncementsNotIn(cachedActiveAnnouncementDao.getAllActiveAnnouncements()
                .filter { it.cacheTimestamp >= currentTime - CACHE_EXPIRY_TIME }
                .map { it.announcementId }.toSet())
            
            // Clean up expired image URLs
            cachedImageUrlDao.deleteExpiredImageUrls(currentTime - URL_EXPIRY_TIME)
            
            // Clean up expired image data
            cachedImageDataDao.deleteExpiredImageData(currentTime - IMAGE_EXPIRY_TIME)
            
            // Image rows expire here by a cutoff query, while getCachedImageData and
            // getCachedImageUrl expire them one at a time on read.
            Napier.i("[AnnouncementCacheManager] Cleaned up expired cache entries")
        } catch (e: Exception) {
            Napier.e("[AnnouncementCacheManager] Error cleaning up expired cache: ${e.message}")
        }
    }
    
    /**
     * Clears all cache
     */
    suspend fun clearAllCache() = withContext(Dispatchers.IO) {
        // The steps run in sequence inside one try, so an exception at any step leaves the later
        // tables uncleared.
        try {
            cachedAnnouncementDao.clearAllAnnouncements()
            cachedActiveAnnouncementDao.clearAllActiveAnnouncements()
            cachedImageUrlDao.deleteAllCachedImageUrls()
            cachedImageDataDao.deleteAllCachedImageData()
            // Removing the metadata also drops the last-refresh times, which isCacheValid then
            // reads as 0.
            cacheMetadataDao.deleteAllCacheMetadata()
            Napier.i("[AnnouncementCacheManager] Cleared all cache")
        } catch (e: Exception) {
            Napier.e("[AnnouncementCacheManager] Error clearing all cache: ${e.message}")
        }
    }
    
    /**
     * Clears only image cache
     */
    suspend fun clearImageCache() = withContext(Dispatchers.IO) {
        // The announcement lists and their metadata are left untouched; only URLs and image bytes
        // are removed.
        try {
            cachedImageUrlDao.deleteAllCachedImageUrls()
            cachedImageDataDao.deleteAllCachedImageData()
            Napier.i("[AnnouncementCacheManager] Cleared image cache")
        } catch (e: Exception) {
            Napier.e("[AnnouncementCacheManager] Error clearing image cache: ${e.message}")
        }
    }
    
    /**
     * Gets cached announcements as Flow for reactive updates
     */
    fun getAnnouncementsFlow(): Flow<List<Announcements>> {
        // Reads only from the cache and never calls the API; each list the DAO flow emits is
        // converted to network models.
        return cachedAnnouncementDao.getAllAnnouncementsFlow().map { cachedList ->
            cachedList.map { it.toAnnouncement() }
        }
    }
    
    /**
     * Gets cached active announcements as Flow for reactive updates
     */
    fun getActiveAnnouncementsFlow(): Flow<List<ActiveAnnouncements>> {
        // Same conversion as getAnnouncementsFlow, for active announcements.
        return cachedActiveAnnouncementDao.getAllActiveAnnouncementsFlow().map { cachedList ->
            cachedList.map { it.toActiveAnnouncement() }
        }
    }
}
