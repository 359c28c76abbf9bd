package com.ixnebex.huozhongvpn.Database.Cache

import com.ixnebex.huozhongvpn.Network.APIService
import com.ixnebex.huozhongvpn.Network.PosterList
import com.ixnebex.huozhongvpn.ui.Share.PosterFilter
import com.ixnebex.huozhongvpn.ui.Share.PosterItem
import io.github.aakira.napier.Napier
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref

/**
 * Manages poster caching for multiple users
 */
class PosterCacheManager(
    internal val cachedPosterDataDao: CachedPosterDataDao,
    internal val apiService: APIService
) {
    internal var currentUserId: String? = null
    private var cachedPosterList: List<PosterList>? = null
    
    /**
     * Set current user (called when switching users)
     */
    fun setCurrentUser(userId: String?) {
        // Setting the same user again keeps the in-memory list.
        if (currentUserId != userId) {
            Napier.i("[POSTER_CACHE] User changed from '${maskUserId(currentUserId)}' to '${maskUserId(userId)}'")
            currentUserId = userId
            // Clear poster list cache to ensure fresh data per user
            cachedPosterList = null
        }
    }
    
    /**
     * Checks if poster IDs have changed by comparing API response with cached poster IDs
     * Returns true if poster list has changed and we should refresh, false if caches are still valid
     */
    suspend fun checkPosterIdsChanged(): Boolean = withContext(kotlinx.coroutines.Dispatchers.IO) {
        try {
            Napier.i("[POSTER_CACHE] Checking if poster IDs changed for user: ${maskUserId(currentUserId)}")
            
            // Get fresh poster list from API
            val apiPosters = apiService.retrievePosterList() ?: emptyList()
            // Both lists are sorted so the comparison ignores order.
            val apiPosterIds = if (currentUserId != null) {
                // User-specific prefix
                apiPosters.map { "${currentUserId}_${it.posterId}" }
            } else {
                // No user context
                apiPosters.map { it.posterId }
            }.sorted()
            
            // Get cached poster IDs
            val allCachedPosters = cachedPosterDataDao.getAllCachedPosters()
            // The trailing underscore in the prefix keeps user "u1" from matching rows of user
            // "u10".
            val cachedPosterIds = if (currentUserId != null) {
                // Filter cached posters for current user
                allCachedPosters.filter { it.posterId.startsWith("${currentUserId}_") }.map { it.posterId }
            } else {
                // Without a user, every cached row is compared, including rows stored under user
                // prefixes.
                allCachedPosters.map { it.posterId }
            }.sorted()
            
            Napier.i("[POSTER_CACHE] API posters: ${apiPosterIds.size}, Cached posters: ${cachedPosterIds.size}")
            
            // Compare sorted poster ID lists
            val hasChanged = cachedPosterIds.isEmpty() || cachedPosterIds != apiPosterIds
            
            if (hasChanged) {
                val newPosters = apiPosterIds.filter { it !in cachedPosterIds }
                val removedPosters = cachedPosterIds.filter { it !in apiPosterIds }
                Napier.i("[POSTER_CACHE] Poster IDs changed - New: ${newPosters.size}, Removed: ${removedPosters.size}")
            } else {
                Napier.i("[POSTER_CACHE] Poster IDs unchanged, using cache")
            }
            
            hasChanged
            
        } catch (e: Exception) {
            Napier.e("[POSTER_CACHE] Error checking poster IDs: ${e.message}, defaulting to refresh")
            // On any error the caller is told to refresh rather than trust the cache.
            true // Assume changed on error
        }
    }
    
    /**
     * Clears all cached posters (all users)
     */
    suspend fun clearAllPosterCache() = withContext(kotlinx.coroutines.Dispatchers.IO) {
        try {
            cachedPosterDataDao.deleteAllCachedPosters()
            cachedPosterList = null
            Napier.i("[POSTER_CACHE] Cleared all poster cache")
        } catch (e: Exception) {
            Napier.e("[POSTER_CACHE] Error clearing poster cache: ${e.message}")
        }
    }
    
    /**
     * Clears cached posters for current user only
     */
    suspend fun clearCurrentUserPosters() = withContext(kotlinx.coroutines.Dispatchers.IO) {
        try {
            // A local copy gives a stable non-null value for the call below.
            val userId = currentUserId
            if (userId == null) {
                Napier.w("[POSTER_CACHE] No current user set, skipping clear operation")
            } else {
                clearUserPosters(userId)
                Napier.i("[POSTER_CACHE] Cleared cached posters for current user: ${maskUserId(currentUserId)}")
            }
            
            // Clear poster list cache for fresh data
            cachedPosterList = null
        } catch (e: Exception) {
            Napier.e("[POSTER_CACHE] Error clearing current user posters: ${e.message}")
        }
    }
    
    /**
     * Clears cached posters for specific user
     */
    suspend fun clearUserPosters(userId: String) = withContext(kotlinx.coroutines.Dispatchers.IO) {
        try {
            val allCachedPosters = cachedPosterDataDao.getAllCachedPosters()
            // As above, the "_" suffix stops one user id from matching another that merely begins
            // with it.
            val userPosters = allCachedPosters.filter { it.posterId.startsWith("${userId}_") }
            
            userPosters.forEach { poster ->
                cachedPosterDataDao.deleteCachedPoster(poster.posterId)
            }
            
            Napier.i("[POSTER_CACHE] Cleared ${userPosters.size} posters for user: ${maskUserId(userId)}")
        } catch (e: Exception) {
            Napier.e("[POSTER_CACHE] Error clearing user posters: ${e.message}")
        }
    }
    
    /**
     * Gets the full poster list from API (cached)
     */
    suspend fun getAllPosterList(): List<PosterList> = withContext(kotlinx.coroutines.Dispatchers.IO) {
        try {
            // Return cached list if available
            cachedPosterList?.let { return@withContext it }
            
            // Fetch fresh list from API
            val posterList = apiService.retrievePosterList()
            if (posterList != null) {
                cachedPosterList = posterList
                Napier.i("[POSTER_CACHE] Retrieved ${posterList.size} poster list from API")
                posterList
            } else {
                Napier.w("[POSTER_CACHE] Failed to retrieve poster list from API")
                emptyList()
            }
        } catch (e: Exception) {
            Napier.e("[POSTER_CACHE] Error getting poster list: ${e.message}")
            emptyList()
        }
    }
    
    /**
     * Gets posters by filter (English, Chinese, English Tablet, Chinese Tablet)
     */
    private fun filterPosterList(posterList: List<PosterList>, filter: PosterFilter): List<PosterList> {
        return when (filter) {
            // Tablet names also start with "en_poster_" (e.g. "en_poster_tablet_1"), so they are
            // excluded explicitly.
            PosterFilter.ENGLISH -> posterList.filter { 
                it.posterName.startsWith("en_poster_") && !it.posterName.startsWith("en_poster_tablet_") 
            }
            // Likewise, "cn_poster_tablet_" names must be excluded from the phone filter.
            PosterFilter.CHINESE -> posterList.filter { 
                it.posterName.startsWith("cn_poster_") && !it.posterName.startsWith("cn_poster_tablet_") 
            }
            PosterFilter.ENGLISH_TABLET -> posterList.filter { 
                it.posterName.startsWith("en_poster_tablet_") 
            }
            PosterFilter.CHINESE_TABLET -> posterList.filter { 
                it.posterName.startsWith("cn_poster_tablet_") 
            }
        }.sortedBy { it.posterName } // Sort by poster name for consistency
            .also { filteredList ->
                Napier.i("[POSTER_CACHE] filterPosterList for $filter: found ${filteredList.size} posters")
                filteredList.forEach { poster ->
                    Napier.i("[POSTER_CACHE] - ${poster.posterName} (ID: ${maskPosterId(poster.posterId)})")
                }
            }
    }
    
    /**
     * Gets a poster with callback support for individual loading
     */
    suspend fun getPosterWithCallback(
        posterList: PosterList,
        filter: PosterFilter,
        onPosterLoaded: (PosterItem) -> Unit
    ) = withContext(kotlinx.coroutines.Dispatchers.IO) {
        try {
            // Stored rows use "<userId>_<posterId>" while a user is set, e.g. "u1" and "p9" give
            // "u1_p9"; without a user the bare posterId is used.
            val cacheKey = currentUserId?.let { "${it}_${posterList.posterId}" } ?: posterList.posterId
            val cachedPoster = cachedPosterDataDao.getAllCachedPosters().firstOrNull { it.posterId == cacheKey }
            
            // Use cached data if present, otherwise download and cache it
            val posterData = cachedPoster?.posterData
                ?: apiService.retrievePosterByName(posterList.posterName)?.also { downloadedData ->
                    cachePosterData(posterList.posterId, posterList.posterName, downloadedData, filter)
                }
            
            // A poster that neither the cache nor the API can supply produces no callback; the
            // error is only logged.
            if (posterData != null) {
                onPosterLoaded(PosterItem(posterList.posterName, posterData))
            } else {
                Napier.w("[POSTER_CACHE] Failed to load poster: ${posterList.posterName}")
            }
        } catch (e: Exception) {
            Napier.e("[POSTER_CACHE] Error loading poster ${posterList.posterName}: ${e.message}")
        }
    }
    
    /**
     * Loads posters individually by filter with real-time updates
     */
    suspend fun loadPostersByFilterIndividually(
        filter: PosterFilter,
        onEachPosterLoaded: (PosterItem, currentIndex: Int, totalCount: Int) -> Unit,
        onAllPostersLoaded: (List<PosterItem>) -> Unit
    ) = withContext(kotlinx.coroutines.Dispatchers.IO) {
        try {
            // Get the filtered poster list for this filter
            val fullPosterList = getAllPosterList()
            val filteredPosterList = filterPosterList(fullPosterList, filter)
            
            // No job would run to trigger onAllPostersLoaded, so it is called here with an empty
            // list.
            if (filteredPosterList.isEmpty()) {
                Napier.w("[POSTER_CACHE] No posters found for filter $filter")
                onAllPostersLoaded(emptyList())
                return@withContext
            }
            
            Napier.i("[POSTER_CACHE] Starting individual loading for ${filteredPosterList.size} posters in filter $filter")
            
            val loadedPosters = mutableListOf<PosterItem>()
            val loadingCounter = Ref.IntRef()
            val mutex = Mutex()
            
            // Load posters in parallel but update UI individually as each completes
            val jobs = filteredPosterList.map { posterInfo ->
                async {
                    var loadedItem: PosterItem? = null
                    getPosterWithCallback(posterInfo, filter) { posterItem -> loadedItem = posterItem }
                    
                    // Jobs run in parallel on the IO pool, so the lock serialises the counter, the
                    // shared list and both callbacks, which are invoked from a background thread
                    // while it is held.
                    mutex.withLock {
                        // The counter also counts posters that failed to load, so the final
                        // callback still fires. As a result, currentIndex can skip values: with 3
                        // posters where one fails, the indices reported may be 1 and 3.
                        loadingCounter.element++
                        loadedItem?.let { posterItem ->
                            loadedPosters.add(posterItem)
                            onEachPosterLoaded(posterItem, loadingCounter.element, filteredPosterList.size)
                        }
                        // Exactly one job sees the count reach the total, so onAllPostersLoaded
                        // fires once. It receives a snapshot in completion order, not name order.
                        if (loadingCounter.element == filteredPosterList.size) {
                            onAllPostersLoaded(loadedPosters.toList())
                        }
                    }
                }
            }
            
            // Wait for all jobs to complete
            jobs.awaitAll()
            
        } catch (e: Exception) {
            Napier.e("[POSTER_CACHE] Error loading posters individually for filter $filter: ${e.message}")
        }
    }
    
    
    /**
     * Sets current user and handles cache cleanup if needed
     * @param userId Current user ID
     * @param clearOldCache If true, clears posters of other users for storage optimization
     */
    suspend fun onUserLogin(userId: String, clearOldCache: Boolean = false) = withContext(Dispatchers.IO) {
        try {
            Napier.i("[POSTER_CACHE] User logged in: ${maskUserId(userId)} (clearOldCache: $clearOldCache)")
            
            // The previous user's rows must be cleared before setCurrentUser overwrites
            // currentUserId, or the wrong prefix would be deleted.
            if (clearOldCache && currentUserId != null && currentUserId != userId) {
                // Clear cached posters only from the previous user to save storage
                clearUserPosters(currentUserId!!)
                Napier.i("[POSTER_CACHE] Cleared cached posters for previous user: ${maskUserId(currentUserId!!)}")
            }
            
            // Set current user
            setCurrentUser(userId)
            
        } catch (e: Exception) {
            Napier.e("[POSTER_CACHE] Error on user login: ${e.message}")
        }
    }
    
    /**
     * Clears current user context but keeps posters cached
     */
    suspend fun onUserLogout() = withContext(Dispatchers.IO) {
        try {
            Napier.i("[POSTER_CACHE] User logged out: ${maskUserId(currentUserId)} (keeping cached posters)")
            
            // Just clear current user context, but keep cached posters
            currentUserId = null
            // Rows stay in the database; later keys are unprefixed until a user is set again.
            cachedPosterList = null // Clear in-memory list cache
            
        } catch (e: Exception) {
            Napier.e("[POSTER_CACHE] Error on user logout: ${e.message}")
        }
    }
    
    /**
     * Stores poster data in the cache under a user-specific key
     */
    internal suspend fun cachePosterData(
        posterId: String,
        posterName: String,
        posterData: ByteArray,
        filter: PosterFilter
    ) {
        try {
            // Make room before inserting
            manageCacheSize()
            
            val cacheKey = currentUserId?.let { "${it}_$posterId" } ?: posterId
            val cachedPoster = CachedPosterData(cacheKey, posterData, posterData.size.toLong(), posterName, filter.name)
            cachedPosterDataDao.insertCachedPoster(cachedPoster)
            
            Napier.i("[POSTER_CACHE] Cached poster: $posterName (${posterData.size} bytes)")
            
            // This check only logs; a missing row does not fail the call.
            withContext(Dispatchers.IO) {
                // Verify the poster was stored
                val isStored = cachedPosterDataDao.getAllCachedPosters().any { it.posterId == cacheKey }
                if (!isStored) {
                    Napier.w("[POSTER_CACHE] Cached poster not found after insert: $posterName")
                }
            }
        } catch (e: Exception) {
            // Errors are swallowed so a download that fails to cache can still be shown from the
            // downloaded bytes.
            Napier.e("[POSTER_CACHE] Error caching poster data: ${e.message}")
            Napier.e("[POSTER_CACHE] Stack trace: ${e.stackTraceToString()}")
        }
    }
    
    /**
     * Manages cache size by removing old entries
     */
    private suspend fun manageCacheSize() {
        try {
            // A null sum is treated as 0, as for an empty table.
            val totalSize = cachedPosterDataDao.getTotalPosterCacheSize() ?: 0L
            val cachedCount = cachedPosterDataDao.getCachedPostersCount()
            
            // Check size limit
            if (totalSize > MAX_POSTER_CACHE_SIZE) {
                val oldestPosters = cachedPosterDataDao.getOldestCachedPosters(20)
                oldestPosters.forEach { poster ->
                    cachedPosterDataDao.deleteCachedPoster(poster.posterId)
                }
                Napier.i("[POSTER_CACHE] Removed ${oldestPosters.size} old cached posters (size limit)")
            }
            
            // Check count limit
            if (cachedCount > MAX_POSTER_COUNT) {
                val oldestPosters = cachedPosterDataDao.getOldestCachedPosters(50)
                oldestPosters.forEach { poster ->
                    cachedPosterDataDao.deleteCachedPoster(poster.posterId)
                }
                Napier.i("[POSTER_CACHE] Removed ${oldestPosters.size} old cached posters (count limit)")
            }
            
        } catch (e: Exception) {
            Napier.e("[POSTER_CACHE] Error managing cache size: ${e.message}")
        }
    }
    
    
    companion object {
        private const val POSTER_CACHE_EXPIRY = 7 * 24 * 60 * 60 * 1000L // 7 days
        /**
         * 50 * 1024 * 1024 = 52,428,800 bytes, compared against the sum of stored posterData
         * sizes.
         */
        private const val MAX_POSTER_CACHE_SIZE = 50 * 1024 * 1024L // 50MB
        private const val MAX_POSTER_COUNT = 100
        
        /**
         * Mask user ID for logging - only show the first 2 and last 2 characters
         */
        fun maskUserId(userId: String?): String {
            if (userId == null) return "null"
            // "abcdef" becomes "ab***ef"; ids of 4 characters or fewer become "***" so nothing of
            // them is shown.
            return if (userId.length > 4) "${userId.take(2)}***${userId.takeLast(2)}" else "***"
        }
        
        /**
         * Mask poster ID for logging - masks the user prefix while keeping the poster part visible
         */
        private fun maskPosterId(posterId: String): String {
            // Handle user-specific prefixed poster IDs like USERID_POSTERID
            val parts = posterId.split("_", limit = 2)
            // The split is at the first underscore, e.g. "u12345_p9" becomes "u1***45_p9". Any id
            // containing an underscore, prefixed or not, has its first segment masked.
            return if (parts.size == 2) {
                "${maskUserId(parts[0])}_${parts[1]}" // Mask user ID but keep poster ID visible
            } else {
                posterId // For non-prefixed IDs, show as is
            }
        }
    }
}
