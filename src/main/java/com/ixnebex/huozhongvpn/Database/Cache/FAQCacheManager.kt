/*
 * Keeps FAQ lists and downloaded image bytes in faqDao, judging freshness by timestamps stored
 * under a cache key or image URL. getFAQ serves unexpired cached FAQ first, otherwise fetches from
 * apiService, stores the result, and falls back to cached rows of any age when the network returns
 * nothing or throws. getImageForUrl follows the same cache-then-download path for image bytes and
 * decodes them to ImageBitmap. Building the manager starts a forced refresh on its own IO scope.
 * Each suspend method catches exceptions, logs them and returns an empty, null or error result
 * instead of throwing.
 */
package com.ixnebex.huozhongvpn.Database.Cache

import androidx.compose.ui.graphics.ImageBitmap

import com.ixnebex.huozhongvpn.Network.APIService
import com.ixnebex.huozhongvpn.Network.AllFAQ
import com.ixnebex.huozhongvpn.ui.loadImageBitmapFromByteArray

import io.github.aakira.napier.Napier

import kotlin.time.Clock
import kotlin.time.Duration.Companion.hours
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.ExperimentalTime

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

private const val TAG = "[FAQ_CACHE]"

@OptIn(ExperimentalTime::class)
class FAQCacheManager(
    private val faqDao: FAQDao,
    private val apiService: APIService,
) {

    companion object {
        /**
         * FAQ rows go stale once their timestamp is more than 6 hours old; the comparison is
         * strict, so exactly 6 hours still counts as fresh.
         */
        private const val CACHE_EXPIRY_HOURS = 6L
        /**
         * One timestamp under this key covers the whole FAQ list, not individual entries.
         */
        private const val CACHE_KEY_FAQ = "all_faq"
        /**
         * Also passed as an hour count to cleanupExpiredImages.
         */
        private const val IMAGE_CACHE_EXPIRY_HOURS = 24L
    }

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * Warms the cache at construction: forceRefresh skips the cached read, and the returned list
     * is discarded, so the lasting effect is what cacheFAQData writes.
     */
    init {
        scope.launch {
            getFAQ(true)
        }
    }

    private suspend fun cacheFAQData(faqList: List<AllFAQ>): Unit = withContext(Dispatchers.IO) {
        try {
            // The timestamp is written only after the insert succeeds; if the insert throws, the
            // old timestamp stays.
            faqDao.insertFAQTransaction(faqList)
            faqDao.updateCacheTimestamp(CACHE_KEY_FAQ, Clock.System.now().toEpochMilliseconds())
        } catch (e: Exception) {
            Napier.e("Failed to cache FAQ: ${e.message}", tag = "[FAQ_CACHE]")
        }
    }

    private suspend fun cacheImageData(imageUrl: String, imageData: ByteArray): Unit = withContext(Dispatchers.IO) {
        try {
            faqDao.insertImageData(imageUrl, imageData)
            faqDao.updateImageCacheTimestamp(imageUrl, Clock.System.now().toEpochMilliseconds())
        } catch (e: Exception) {
            Napier.e("Failed to cache image: ${e.message}", tag = "[FAQ_CACHE]")
        }
    }

    private suspend fun getCachedFAQ(ignoreExpiry: Boolean = false): List<AllFAQ> = withContext(Dispatchers.IO) {
        try {
            // An expired cache is reported as an empty list, so callers treat it like a missing
            // cache; ignoreExpiry returns rows of any age.
            if (!ignoreExpiry && isCacheExpired(CACHE_KEY_FAQ)) return@withContext emptyList()
            return@withContext faqDao.getAllFAQ()
        } catch (e: Exception) {
            Napier.e("Failed to get cached FAQ: ${e.message}", tag = "[FAQ_CACHE]")
            return@withContext emptyList()
        }
    }

    private suspend fun getCachedImageData(imageUrl: String): ByteArray? = withContext(Dispatchers.IO) {
        try {
            if (isImageCacheExpired(imageUrl)) return@withContext null
            return@withContext faqDao.getCachedImageData(imageUrl)
        } catch (e: Exception) {
            Napier.e("Failed to get cached image: ${e.message}", tag = "[FAQ_CACHE]")
            return@withContext null
        }
    }

    private suspend fun isCacheExpired(cacheKey: String): Boolean = withContext(Dispatchers.IO) {
        try {
            // A missing timestamp counts as expired, and so does any exception. For example, a
            // timestamp from 7 hours ago gives an age of 7h, which is over 6h, so the result is
            // true.
            val timestamp = faqDao.getCacheTimestamp(cacheKey) ?: return@withContext true
            val age = (Clock.System.now().toEpochMilliseconds() - timestamp).milliseconds
            age > CACHE_EXPIRY_HOURS.hours
        } catch (e: Exception) {
            true
        }
    }

    private suspend fun isImageCacheExpired(imageUrl: String): Boolean = withContext(Dispatchers.IO) {
        try {
            val timestamp = faqDao.getImageCacheTimestamp(imageUrl) ?: return@withContext true
            val age = (Clock.System.now().toEpochMilliseconds() - timestamp).milliseconds
            age > IMAGE_CACHE_EXPIRY_HOURS.hours
        } catch (e: Exception) {
            true
        }
    }

    /**
     * A decode failure yields null, which makes getImageForUrl fall through to a fresh download.
     */
    private suspend fun loadImageFromByteArray(imageData: ByteArray): ImageBitmap? {
        return try {
            loadImageBitmapFromByteArray(imageData)
        } catch (e: Exception) {
            Napier.e("Failed to decode image: ${e.message}", tag = "[FAQ_CACHE]")
            null
        }
    }

    suspend fun cleanupExpiredCache(): Unit = withContext(Dispatchers.IO) {
        try {
            // FAQ rows and their timestamp are removed only when expired; image expiry is left to
            // the DAO using the hour limit.
            if (isCacheExpired(CACHE_KEY_FAQ)) {
                faqDao.clearAllFAQ()
                faqDao.deleteCacheTimestamp(CACHE_KEY_FAQ)
            }
            faqDao.cleanupExpiredImages(IMAGE_CACHE_EXPIRY_HOURS)
        } catch (e: Exception) {
            Napier.e("Failed to cleanup cache: ${e.message}", tag = "[FAQ_CACHE]")
        }
    }

    suspend fun clearFAQCache(): Unit = withContext(Dispatchers.IO) {
        try {
            faqDao.clearAllFAQ()
            faqDao.clearAllImageCache()
            faqDao.deleteCacheTimestamp(CACHE_KEY_FAQ)
        } catch (e: Exception) {
            Napier.e("Failed to clear cache: ${e.message}", tag = "[FAQ_CACHE]")
        }
    }

    suspend fun clearImageCache(): Unit = withContext(Dispatchers.IO) {
        try {
            faqDao.clearAllImageCache()
        } catch (e: Exception) {
            Napier.e("Failed to clear image cache: ${e.message}", tag = "[FAQ_CACHE]")
        }
    }

    suspend fun getCacheStats(): Map<String, Any> = withContext(Dispatchers.IO) {
        try {
            val faqCount = faqDao.getFAQCount()
            val faqCacheTimestamp = faqDao.getCacheTimestamp(CACHE_KEY_FAQ)
            val isFAQExpired = isCacheExpired(CACHE_KEY_FAQ)
            val imageCount = faqDao.getImageCacheCount()
            // -1 means no timestamp exists; inWholeHours truncates, so an age of 5h59m reports 5.
            val faqAgeHours = faqCacheTimestamp?.let {
                (Clock.System.now().toEpochMilliseconds() - it).milliseconds.inWholeHours
            } ?: -1L

            return@withContext mapOf(
                "faq_count" to faqCount,
                "cache_age_hours" to faqAgeHours,
                "is_expired" to isFAQExpired,
                "cached_images" to imageCount
            )
        } catch (e: Exception) {
            Napier.e("Failed to get cache stats: ${e.message}", tag = "[FAQ_CACHE]")
            // On failure the map holds only an "error" key, so callers must check for it before
            // reading the stat keys.
            return@withContext mapOf("error" to (e.message ?: "Unknown"))
        }
    }

    /**
     * Unlike getFAQ, this returns rows regardless of age and never touches the network.
     */
    suspend fun getCachedFAQList(): List<AllFAQ> = withContext(Dispatchers.IO) {
        try {
            val cachedFAQ = faqDao.getAllFAQ()
            return@withContext cachedFAQ
        } catch (e: Exception) {
            Napier.e("Failed to get cached FAQ list: ${e.message}", tag = "[FAQ_CACHE]")
            return@withContext emptyList()
        }
    }

    suspend fun getFAQ(forceRefresh: Boolean = false): List<AllFAQ> = withContext(Dispatchers.IO) {
        try {
            // Without forceRefresh, the cache is used only when it is unexpired and non-empty.
            if (!forceRefresh) {
                val cached = getCachedFAQ()
                if (cached.isNotEmpty()) return@withContext cached
            }

            // A null response is treated the same as an empty list.
            val freshFAQ = apiService.retrieveAllFAQ().orEmpty()
            if (freshFAQ.isNotEmpty()) {
                cacheFAQData(freshFAQ)
                return@withContext freshFAQ
            }

            // Stale rows are preferred over nothing when the network gives no data.
            val fallback = getCachedFAQ(true)
            if (fallback.isEmpty()) {
                Napier.w("Network returned empty, fallback cache also empty", tag = "[FAQ_CACHE]")
            }
            return@withContext fallback

        } catch (e: Exception) {
            Napier.e("Failed to fetch FAQ: ${e.message}", tag = "[FAQ_CACHE]")
            // The exception path also returns cached rows of any age.
            return@withContext getCachedFAQ(true)
        }
    }

    fun getFAQFlow(): Flow<List<AllFAQ>> {
        // Emits whatever the DAO emits, with no expiry filtering.
        return faqDao.getAllFAQFlow().flowOn(Dispatchers.IO)
    }

    suspend fun getImageForUrl(imageUrl: String): ImageBitmap? = withContext(Dispatchers.IO) {
        try {
            // 尝试从缓存获取
            val cachedData = getCachedImageData(imageUrl)
            // Empty or undecodable cached bytes fall through to a new download.
            if (cachedData != null && cachedData.isNotEmpty()) {
                val image = loadImageFromByteArray(cachedData)
                if (image != null) return@withContext image
            }

            // 从网络下载
            val data = apiService.downloadImage(imageUrl)?.takeIf { it.isNotEmpty() } ?: return@withContext null

            // Bytes are cached before decoding, so data that fails to decode is still stored and
            // will be fetched again on the next call.
            cacheImageData(imageUrl, data)
            return@withContext loadImageFromByteArray(data)
        } catch (e: Exception) {
            Napier.e("Failed to load image: ${e.message}", tag = "[FAQ_CACHE]")
            return@withContext null
        }
    }
}
