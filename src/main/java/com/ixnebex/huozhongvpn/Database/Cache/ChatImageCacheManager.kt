/*
 * Keeps a two-level cache of presigned image URLs and downloaded image bytes in two DAO-backed
 * tables, and falls back to the API when the cache misses. getImageData checks the byte cache
 * first, then asks getImageUrl, which checks the URL cache before calling the API; it then
 * downloads the image and stores the bytes. Entries older than a fixed lifetime are dropped lazily
 * when read or in bulk by cleanupExpiredCache. cacheImageData trims the oldest images before each
 * insert. Each public method catches exceptions, logs them and returns null, an empty map or
 * nothing.
 */
package com.ixnebex.huozhongvpn.Database.Cache

import com.ixnebex.huozhongvpn.Network.APIService
import io.github.aakira.napier.Napier
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.withContext
import kotlinx.datetime.Clock

/**
 * Chat Image Cache Manager
 *
 * Manages caching of presigned URLs and actual image data to minimize API calls
 * and improve performance of chat image loading.
 */
class ChatImageCacheManager(
    private val cachedChatImageUrlDao: CachedChatImageUrlDao,
    private val cachedChatImageDataDao: CachedChatImageDataDao,
    private val apiService: APIService
) {
    /**
     * The context of this scope, including its SupervisorJob and the IO dispatcher, is merged into
     * every withContext call below.
     */
    private val applicationScope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    companion object {
        // 7 × 24 × 60 × 60 × 1000 = 604,800,000 ms, measured against each row's cachedTime.
        private const val URL_EXPIRY_TIME = 7 * 24 * 60 * 60 * 1000L // 7 days in milliseconds
        private const val IMAGE_EXPIRY_TIME = 7 * 24 * 60 * 60 * 1000L // 7 days in milliseconds
        // 200 × 1024 × 1024 = 209,715,200 bytes, compared with the summed size the DAO reports.
        private const val MAX_IMAGE_CACHE_SIZE = 200 * 1024 * 1024L // 200MB max
        // Compared with the row count of the image data table, not with the URL table.
        private const val MAX_IMAGE_COUNT = 1000 // Max 1000 images to cache
    }

    /**
     * Manage cache size by removing old entries
     */
    private suspend fun manageCacheSize() {
        try {
            // A null total is treated as zero bytes, so an empty table never triggers eviction.
            val currentSize = cachedChatImageDataDao.getTotalImageCacheSize() ?: 0L
            val currentCount = cachedChatImageDataDao.getCachedImageDataCount()

            // Remove oldest images if we exceed size or count limits
            if (currentSize > MAX_IMAGE_CACHE_SIZE) {
                // A fixed batch of 50 is removed however far over the limit the cache is, so it
                // can stay above 200 MB until later inserts trim more.
                val oldestImages = cachedChatImageDataDao.getOldestCachedImages(50)
                oldestImages.forEach { oldImage ->
                    cachedChatImageDataDao.deleteCachedImageData(oldImage.imageId)
                    cachedChatImageUrlDao.deleteCachedImageUrl(oldImage.imageId) // Also remove URL cache
                }
                Napier.i("[CHAT_IMAGE] Removed ${oldestImages.size} old cached images (size limit)")
            }

            // The count was read before the size trim, so both branches can run in one call and
            // remove up to 150 images.
            if (currentCount > MAX_IMAGE_COUNT) {
                val oldestImages = cachedChatImageDataDao.getOldestCachedImages(100)
                oldestImages.forEach { oldImage ->
                    cachedChatImageDataDao.deleteCachedImageData(oldImage.imageId)
                    cachedChatImageUrlDao.deleteCachedImageUrl(oldImage.imageId) // Also remove URL cache
                }
                Napier.i("[CHAT_IMAGE] Removed ${oldestImages.size} old cached images (count limit)")
            }
        } catch (e: Exception) {
            // Errors here are only logged, so cacheImageData still inserts the new image.
            Napier.e("[CHAT_IMAGE] Error managing cache size: ${e.message}")
        }
    }

    /**
     * Get cached image data (actual binary data) for a given image ID
     */
    suspend fun getCachedImageData(imageId: String): ByteArray? = withContext(applicationScope.coroutineContext + Dispatchers.IO) {
        try {
            val cachedData = cachedChatImageDataDao.getCachedImageData(imageId)
            // The age check uses strict less-than, so an entry exactly 604,800,000 ms old already
            // counts as expired.
            if (cachedData != null && (Clock.System.now().toEpochMilliseconds() - cachedData.cachedTime) < IMAGE_EXPIRY_TIME) {
                Napier.i("[CHAT_IMAGE] Using cached image data for $imageId")
                return@withContext cachedData.imageData
            }

            // Only the data row is removed here. The matching URL row is judged separately by its
            // own age.
            if (cachedData != null) {
                // Cache expired, remove it
                cachedChatImageDataDao.deleteCachedImageData(imageId)
                Napier.i("[CHAT_IMAGE] Image cache expired for $imageId")
            }
        } catch (e: Exception) {
            Napier.e("[CHAT_IMAGE] Error getting cached image data: ${e.message}")
        }
        // Reached on a miss, on expiry or on an error. Callers cannot tell these cases apart.
        null
    }

    /**
     * Cache actual image data with smart size management
     */
    suspend fun cacheImageData(imageId: String, ticketId: String, imageData: ByteArray) = withContext(applicationScope.coroutineContext + Dispatchers.IO) {
        try {
            // Ensure we don't exceed cache limits
            manageCacheSize()

            val cachedImageData = CachedChatImageData(
                imageId = imageId,
                ticketId = ticketId,
                imageData = imageData,
                fileSize = imageData.size.toLong()
            )

            cachedChatImageDataDao.insertCachedImageData(cachedImageData)
            Napier.i("[CHAT_IMAGE] Cached image data for $imageId (${imageData.size} bytes)")
        } catch (e: Exception) {
            Napier.e("[CHAT_IMAGE] Error caching image data: ${e.message}")
        }
    }

    /**
     * Get cached image URL for a given image ID (if still valid)
     */
    suspend fun getCachedImageUrl(imageId: String): String? = withContext(applicationScope.coroutineContext + Dispatchers.IO) {
        try {
            val cachedUrl = cachedChatImageUrlDao.getCachedImageUrl(imageId)
            if (cachedUrl != null && (Clock.System.now().toEpochMilliseconds() - cachedUrl.cachedTime) < URL_EXPIRY_TIME) {
                Napier.i("[CHAT_IMAGE] Using cached URL for $imageId")
                return@withContext cachedUrl.url
            }

            if (cachedUrl != null) {
                // Cache expired, remove it
                cachedChatImageUrlDao.deleteCachedImageUrl(imageId)
                Napier.i("[CHAT_IMAGE] URL cache expired for $imageId")
            }
        } catch (e: Exception) {
            Napier.e("[CHAT_IMAGE] Error getting cached image URL: ${e.message}")
        }
        null
    }

    /**
     * Cache a presigned URL for an image
     */
    suspend fun cacheImageUrl(imageId: String, ticketId: String, url: String) = withContext(applicationScope.coroutineContext + Dispatchers.IO) {
        try {
            val cachedUrl = CachedChatImageUrl(
                imageId = imageId,
                ticketId = ticketId,
                url = url
            )

            cachedChatImageUrlDao.insertCachedImageUrl(cachedUrl)
            Napier.i("[CHAT_IMAGE] Cached URL for $imageId")
        } catch (e: Exception) {
            Napier.e("[CHAT_IMAGE] Error caching image URL: ${e.message}")
        }
    }

    /**
     * Get image data (with caching)
     */
    suspend fun getImageData(ticketId: String, imageId: String): ByteArray? = withContext(applicationScope.coroutineContext + Dispatchers.IO) {
        try {
            // A valid cached copy skips both the URL lookup and the download.
            val cachedData = getCachedImageData(imageId)
            if (cachedData != null) {
                return@withContext cachedData
            }

            // Without a URL, cached or fetched, the lookup ends with null.
            val url = getImageUrl(ticketId, imageId) ?: return@withContext null

            // Download the image and cache it on success
            val imageData = try {
                withContext(applicationScope.coroutineContext) {
                    apiService.downloadImage(url)
                } ?: run {
                    // A null download drops the cached URL, so the next call requests a fresh
                    // presigned URL instead of reusing one that failed.
                    cachedChatImageUrlDao.deleteCachedImageUrl(imageId)
                    return@withContext null
                }
            } catch (e: Exception) {
                Napier.e("[CHAT_IMAGE] Error downloading image data: ${e.message}")
                // A thrown download error also discards the URL for the same reason.
                cachedChatImageUrlDao.deleteCachedImageUrl(imageId)
                return@withContext null
            }

            // cacheImageData catches its own errors, so the downloaded bytes are still returned if
            // storing them fails.
            cacheImageData(imageId, ticketId, imageData)
            imageData
        } catch (e: Exception) {
            Napier.e("[CHAT_IMAGE] Error in getImageData: ${e.message}")
            null
        }
    }

    /**
     * Get image URL (with caching)
     */
    suspend fun getImageUrl(ticketId: String, imageId: String): String? = withContext(applicationScope.coroutineContext + Dispatchers.IO) {
        try {
            // The API is only called when no unexpired URL is cached.
            val cachedUrl = getCachedImageUrl(imageId)
            if (cachedUrl != null) {
                return@withContext cachedUrl
            }

            val response = try {
                withContext(applicationScope.coroutineContext) {
                    apiService.getTicketImageDownloadUrl(imageId)
                }
            } catch (e: Exception) {
                Napier.e("[CHAT_IMAGE] API error fetching image URL: ${e.message}")
                // An API failure returns null and caches nothing, so the next call tries the API
                // again.
                return@withContext null
            }

            // The response is the presigned download URL; null caches nothing.
            if (response != null) {
                // The new URL is stored with this ticketId, so clearTicketImageCache can later
                // remove it.
                cacheImageUrl(imageId, ticketId, response)
                return@withContext response
            }
            null
        } catch (e: Exception) {
            Napier.e("[CHAT_IMAGE] Error in getImageUrl: ${e.message}")
            null
        }
    }

    /**
     * Clean up any running coroutines
     */
    fun cleanup() {
    }

    /**
     * Clean up expired cache entries
     */
    suspend fun cleanupExpiredCache() = withContext(applicationScope.coroutineContext + Dispatchers.IO) {
        try {
            val now = Clock.System.now().toEpochMilliseconds()
            // Each cutoff is now minus the lifetime. For example, now = 1,000,000,000 gives
            // 395,200,000 as the boundary timestamp.
            cachedChatImageUrlDao.deleteExpiredImageUrls(now - URL_EXPIRY_TIME)
            cachedChatImageDataDao.deleteExpiredImageData(now - IMAGE_EXPIRY_TIME)
            Napier.i("[CHAT_IMAGE] Cleaned up expired chat image cache entries")
        } catch (e: Exception) {
            Napier.e("[CHAT_IMAGE] Error cleaning up expired cache: ${e.message}")
        }
    }

    /**
     * Clear all chat image cache
     */
    suspend fun clearAllImageCache() = withContext(applicationScope.coroutineContext + Dispatchers.IO) {
        try {
            // Both deletes share one try, so if the URL delete throws, the image data is left in
            // place.
            cachedChatImageUrlDao.deleteAllCachedImageUrls()
            cachedChatImageDataDao.deleteAllCachedImageData()
            Napier.i("[CHAT_IMAGE] Cleared all chat image cache")
        } catch (e: Exception) {
            Napier.e("[CHAT_IMAGE] Error clearing all image cache: ${e.message}")
        }
    }

    /**
     * Clear chat image cache for a specific ticket
     */
    suspend fun clearTicketImageCache(ticketId: String) = withContext(applicationScope.coroutineContext + Dispatchers.IO) {
        try {
            // Works by ticketId, which is why both cache methods require it along with the
            // imageId.
            cachedChatImageUrlDao.deleteCachedImageUrlsForTicket(ticketId)
            cachedChatImageDataDao.deleteCachedImageDataForTicket(ticketId)
            Napier.i("[CHAT_IMAGE] Cleared image cache for ticket $ticketId")
        } catch (e: Exception) {
            Napier.e("[CHAT_IMAGE] Error clearing ticket image cache: ${e.message}")
        }
    }

    /**
     * Get cache statistics
     */
    suspend fun getCacheStats(): Map<String, Any> = withContext(applicationScope.coroutineContext + Dispatchers.IO) {
        try {
            val urlCount = cachedChatImageUrlDao.getCachedImageUrlsCount()
            val imageCount = cachedChatImageDataDao.getCachedImageDataCount()
            val totalSize = cachedChatImageDataDao.getTotalImageCacheSize() ?: 0L

            // Integer division truncates the size in megabytes. For example, 5,242,879 bytes
            // reports 4 MB, and anything under 1,048,576 bytes reports 0.
            mapOf(
                "chat_image_urls_count" to urlCount,
                "chat_image_data_count" to imageCount,
                "total_chat_image_size_mb" to (totalSize / (1024 * 1024))
            )
        } catch (e: Exception) {
            Napier.e("[CHAT_IMAGE] Error getting cache stats: ${e.message}")
            // On failure the map is empty rather than filled with zeros, so readers must handle
            // missing keys.
            emptyMap()
        }
    }
}
