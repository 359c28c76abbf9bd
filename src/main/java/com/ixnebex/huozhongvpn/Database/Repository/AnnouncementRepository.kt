/*
 * Fetches announcements, active announcements and images through APIService, stores them in
 * DAO-backed local tables, and falls back to those tables when a network call returns null or
 * throws. Top-level extension functions convert between the network models and their cached rows,
 * and stamp each row with the time of the fetch. getAnnouncements and getActiveAnnouncements
 * return sealed result types whose fromCache flag tells callers which path produced the data.
 * observeAnnouncements and observeActiveAnnouncements read the same tables as flows, so they show
 * whatever the fetch methods and clearAllCache have written. Images are stored as byte arrays with
 * a timestamp and served from the table until IMAGE_CACHE_VALIDITY_MS has passed.
 */
package com.ixnebex.huozhongvpn.Database.Repository

import com.ixnebex.huozhongvpn.Database.Cache.CachedActiveAnnouncement
import com.ixnebex.huozhongvpn.Database.Cache.CachedAnnouncement
import com.ixnebex.huozhongvpn.Network.ActiveAnnouncements
import com.ixnebex.huozhongvpn.Network.Announcement
import com.ixnebex.huozhongvpn.Network.AnnouncementCategory
import com.ixnebex.huozhongvpn.Database.Cache.CachedActiveAnnouncementDao
import com.ixnebex.huozhongvpn.Database.Cache.CachedAnnouncementDao
import com.ixnebex.huozhongvpn.Database.Cache.CachedAnnouncementImage
import com.ixnebex.huozhongvpn.Database.Cache.CachedAnnouncementImageDao
import com.ixnebex.huozhongvpn.Database.Cache.CachedAnnouncementPagination
import com.ixnebex.huozhongvpn.Database.Cache.CachedAnnouncementPaginationDao
import com.ixnebex.huozhongvpn.Network.APIService
import io.github.aakira.napier.Napier
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.datetime.Clock

/**
 * Extensiones para conversión
 */

// CachedActiveAnnouncement → ActiveAnnouncements
fun CachedActiveAnnouncement.toActiveAnnouncement() = ActiveAnnouncements(
    announcementId = announcementId,
    announcementTitle = announcementTitle,
    announcementContent = announcementContent,
    announcementTitleZh = announcementTitleZh,
    announcementContentZh = announcementContentZh,
    modifiedTime = modifiedTime,
    createdTime = createdTime,
    announcementStatus = announcementStatus,
    announcementOrder = announcementOrder
)

// CachedAnnouncement → Announcement
fun CachedAnnouncement.toAnnouncement() = Announcement(
    announcementId = announcementId,
    announcementTitle = announcementTitle,
    announcementContent = announcementContent,
    announcementTitleZh = announcementTitleZh,
    announcementContentZh = announcementContentZh,
    modifiedTime = modifiedTime,
    createdTime = createdTime,
    announcementStatus = announcementStatus,
    announcementOrder = announcementOrder,
    category = if (categoryId != null) {
        // A category is rebuilt only when the row kept a categoryId, and a null name becomes an
        // empty string. So an announcement cached without a category reads back with category
        // null, and one cached with a category reads back with non-null names.
        AnnouncementCategory(
            categoryId = categoryId,
            categoryName = categoryName ?: "",
            categoryChineseName = categoryChineseName ?: ""
        )
    } else null
)

// Announcement → CachedAnnouncement
private fun Announcement.toCached(timestamp: Long) = CachedAnnouncement(
    announcementId = announcementId,
    announcementTitle = announcementTitle,
    announcementContent = announcementContent,
    announcementTitleZh = announcementTitleZh,
    announcementContentZh = announcementContentZh,
    modifiedTime = modifiedTime,
    createdTime = createdTime,
    announcementStatus = announcementStatus,
    announcementOrder = announcementOrder,
    categoryId = category?.categoryId,
    categoryName = category?.categoryName,
    categoryChineseName = category?.categoryChineseName,
    cacheTimestamp = timestamp
)

// ActiveAnnouncements → CachedActiveAnnouncement
private fun ActiveAnnouncements.toCached(timestamp: Long) = CachedActiveAnnouncement(
    announcementId = announcementId,
    announcementTitle = announcementTitle,
    announcementContent = announcementContent,
    announcementTitleZh = announcementTitleZh,
    announcementContentZh = announcementContentZh,
    modifiedTime = modifiedTime,
    createdTime = createdTime,
    announcementStatus = announcementStatus,
    announcementOrder = announcementOrder,
    cacheTimestamp = timestamp
)

/**
 * Repository for Announcements with offline-first caching strategy.
 * 
 * Caching strategy:
 * - Active announcements: always refresh from API, use cache only when the request fails
 * - Other announcements: Always fetch fresh from API when available, fallback to cache when offline
 * - Images: Cache for 7 days
 */
class AnnouncementRepository(
    private val apiService: APIService,
    private val announcementDao: CachedAnnouncementDao,
    private val activeAnnouncementDao: CachedActiveAnnouncementDao,
    private val paginationDao: CachedAnnouncementPaginationDao,
    private val imageDao: CachedAnnouncementImageDao
) {


    // Runs when the paged fetch returns null or throws. It returns every cached row at once,
    // whatever page it came from, together with the last saved pagination state. With no saved
    // state, the defaults describe a single finished page: page 0 of 1, last page. Example: after
    // pages 0 and 1 are fetched online, going offline yields the rows of both pages with
    // currentPage 1.
    private suspend fun getAnnouncementsFromCache(): AnnouncementResult {
        val cachedAnnouncements = announcementDao.getAllAnnouncements()
        if (cachedAnnouncements.isEmpty()) {
            // An empty table becomes an Error, so this path never yields an empty Success.
            return AnnouncementResult.Error("No internet connection and no cached data available")
        }
        
        val paginationState = paginationDao.getPaginationState()
        Napier.w("[AnnouncementRepo] Offline - using ${cachedAnnouncements.size} cached announcements")
        return AnnouncementResult.Success(
            announcements = cachedAnnouncements.map { it.toAnnouncement() },
            currentPage = paginationState?.currentPage ?: 0,
            totalPages = paginationState?.totalPages ?: 1,
            isLastPage = paginationState?.isLastPage ?: true,
            fromCache = true
        )
    }

    /**
     * Clean up old cached images (older than 7 days)
     */
    suspend fun cleanupOldImages() = withContext(Dispatchers.IO) {
        // The cutoff is the current time minus seven days. Only this timestamp goes to the DAO,
        // which chooses the rows to delete.
        val cutoffTimestamp = Clock.System.now().toEpochMilliseconds() - IMAGE_CACHE_VALIDITY_MS
        imageDao.deleteOldImages(cutoffTimestamp)
        Napier.d("[AnnouncementRepo] Old images cleaned up")
    }

    /**
     * Clear all cached data
     */
    suspend fun clearAllCache() = withContext(Dispatchers.IO) {
        // Empties all four tables this repository writes, including the saved pagination state, so
        // the offline fallbacks return Error until a fetch succeeds again.
        announcementDao.clearAllAnnouncements()
        activeAnnouncementDao.clearAllActiveAnnouncements()
        paginationDao.clearPaginationState()
        imageDao.clearAllImages()
        Napier.i("[AnnouncementRepo] All cache cleared")
    }

    // Always tries the network first. A non-null response is sorted, inserted with one shared
    // timestamp, and then passed by ID to deleteActiveAnnouncementsNotIn, so rows the server no
    // longer returns are pruned after the new ones are written. A null response, or any exception
    // (including one thrown by the cache writes), sends control to
    // getActiveAnnouncementsFromCache.
    suspend fun getActiveAnnouncements(): ActiveAnnouncementResult = withContext(Dispatchers.IO) {
        try {
            val now = Clock.System.now().toEpochMilliseconds()
            
            // ALWAYS fetch from API first
            val response = apiService.getActiveAnnouncements()
            
            if (response != null) {
                // sortedBy is stable, so items that share an announcementOrder keep the server's
                // relative order. Example: orders 3, 1, 2 come out as 1, 2, 3.
                val sortedAnnouncements = response.content
                    .sortedBy { it.announcementOrder }
                
                // Get all active announcement IDs to remove those not in the response
                val activeIds = sortedAnnouncements.map { it.announcementId }.toSet()
                
                // Save to cache - insert/update active announcements
                activeAnnouncementDao.insertActiveAnnouncements(
                    sortedAnnouncements.map { it.toCached(now) }
                )
                
                // Remove announcements that are no longer active
                activeAnnouncementDao.deleteActiveAnnouncementsNotIn(activeIds)
                
                Napier.i("[AnnouncementRepo] Active announcements updated from network")
                // The sorted network list is returned directly rather than re-read from the cache.
                ActiveAnnouncementResult.Success(sortedAnnouncements, fromCache = false)
            } else {
                // No response, fall back to cache.
                getActiveAnnouncementsFromCache()
            }
        } catch (e: Exception) {
            // Because every Exception lands here, a failed cache write after a successful download
            // also yields cached data instead of the fresh list.
            Napier.e("[AnnouncementRepo] Network error fetching active: ${e.message}, falling back to cache")
            getActiveAnnouncementsFromCache()
        }
    }

    /**
     * Retrieves active announcements from cache - used as fallback when network fails.
     */
    private suspend fun getActiveAnnouncementsFromCache(): ActiveAnnouncementResult {
        // cacheTimestamp is not checked here, so cached active announcements of any age are
        // returned. An empty table becomes an Error instead of an empty Success.
        val cached = activeAnnouncementDao.getAllActiveAnnouncements()
        return if (cached.isNotEmpty()) {
            Napier.w("[AnnouncementRepo] Offline - using ${cached.size} cached active announcements")
            ActiveAnnouncementResult.Success(
                announcements = cached.map { it.toActiveAnnouncement() },
                fromCache = true
            )
        } else {
            ActiveAnnouncementResult.Error("No internet connection and no cached data available")
        }
    }

    // Page 0 replaces the whole announcement cache, while later pages add to it, so the cache
    // matches one listing only when paging starts from 0. The saved pagination state is
    // overwritten on every successful call with the page just fetched. pageSize defaults to 100. A
    // null result or any exception falls back to getAnnouncementsFromCache.
    suspend fun getAnnouncements(page: Int, pageSize: Int = 100, isRefresh: Boolean = false): AnnouncementResult = withContext(Dispatchers.IO) {
        try {
            val now = Clock.System.now().toEpochMilliseconds()
            
            // ALWAYS fetch fresh data from API first when available
            val result = apiService.getAnnouncements(page, pageSize)
            
            if (result != null) {
                val sortedAnnouncements = result.content.sortedBy { it.announcementOrder }
                
                // Clear cache only if this is page 0 (first load / refresh)
                if (page == 0) {
                    announcementDao.clearAllAnnouncements()
                }
                
                // Save announcements with current timestamp
                announcementDao.insertAnnouncements(sortedAnnouncements.map { it.toCached(now) })
                
                // Save pagination state
                paginationDao.savePaginationState(
                    CachedAnnouncementPagination(
                        currentPage = page,
                        totalPages = result.totalPages,
                        isLastPage = result.last,
                        lastUpdated = now
                    )
                )
                
                Napier.i("[AnnouncementRepo] Fetched ${sortedAnnouncements.size} announcements from network")
                // currentPage echoes the requested page, and isLastPage comes from the response's
                // last flag, the same values just saved for the offline path.
                AnnouncementResult.Success(
                    announcements = sortedAnnouncements,
                    currentPage = page,
                    totalPages = result.totalPages,
                    isLastPage = result.last,
                    fromCache = false
                )
            } else {
                // No response, fall back to cache
                getAnnouncementsFromCache()
            }
        } catch (e: Exception) {
            // This also catches failures thrown by the DAO writes above, not only network errors.
            Napier.e("[AnnouncementRepo] Network error: ${e.message}, falling back to cache")
            // If network fails, fallback to cache
            getAnnouncementsFromCache()
        }
    }

    // Returns the bytes for a URL, preferring a cached copy younger than seven days. Otherwise it
    // downloads the bytes and stores them with the current time. If the download throws, an
    // expired copy is still returned. If the download returns null, the result is null even when
    // an expired copy exists.
    suspend fun getImage(url: String): ByteArray? = withContext(Dispatchers.IO) {
        val now = Clock.System.now().toEpochMilliseconds()
        val cachedImage = imageDao.getImageByUrl(url)
        // With no cached copy the age is Long.MAX_VALUE, which always counts as expired and sends
        // control to the download branch. Example: a copy stored 8 days ago is 691200000 ms old,
        // at least 604800000, so it is refetched. Because the test is >=, a copy exactly seven
        // days old is refetched too.
        val cacheAge = if (cachedImage != null) now - cachedImage.cacheTimestamp else Long.MAX_VALUE
        val isExpired = cacheAge >= IMAGE_CACHE_VALIDITY_MS

        if (cachedImage != null && !isExpired) {
            Napier.d("[AnnouncementRepo] Image loaded from CACHE (age: ${cacheAge}ms)")
            cachedImage.imageData
        } else {
            if (cachedImage != null) {
                Napier.d("[AnnouncementRepo] Cache expired (age: ${cacheAge}ms)")
            } else {
                Napier.d("[AnnouncementRepo] No cache found, fetching from API")
            }
            
            try {
                val imageBytes = apiService.downloadImage(url)
                if (imageBytes != null) {
                    // The new row carries now as its timestamp, and the next getImage call
                    // measures the copy's age from it.
                    imageDao.insertImage(CachedAnnouncementImage(
                        imageUrl = url,
                        imageData = imageBytes,
                        cacheTimestamp = now
                    ))
                    Napier.d("[AnnouncementRepo] Image downloaded from API and cached (${imageBytes.size} bytes)")
                    imageBytes
                } else {
                    Napier.w("[AnnouncementRepo] API returned null for image")
                    null
                }
            } catch (e: Exception) {
                Napier.e("[AnnouncementRepo] Error downloading image: ${e.message}")
                // Fallback to expired cache if download fails
                if (cachedImage != null) {
                    Napier.d("[AnnouncementRepo] Returning stale cache due to API error")
                    cachedImage.imageData
                } else {
                    null
                }
            }
        }
    }

    // Each list emitted by the DAO flow is mapped into network models without any network call. It
    // reflects whatever getActiveAnnouncements and clearAllCache have written.
    fun observeActiveAnnouncements(): Flow<List<ActiveAnnouncements>> {
        return activeAnnouncementDao.getAllActiveAnnouncementsFlow().map { cached ->
            cached.map { it.toActiveAnnouncement() }
        }
    }

    // The rows come from every page fetched since the last page 0 fetch, because only page 0
    // clears the table.
    fun observeAnnouncements(): Flow<List<Announcement>> {
        return announcementDao.getAllAnnouncementsFlow().map { cached ->
            cached.map { it.toAnnouncement() }
        }
    }

    // 604800000 ms is 7 × 24 × 3600 × 1000. It is the age limit for serving cached images in
    // getImage and the offset for the cleanupOldImages cutoff.
    companion object {
        // 7 days
        private const val IMAGE_CACHE_VALIDITY_MS = 604800000L
    }
}
