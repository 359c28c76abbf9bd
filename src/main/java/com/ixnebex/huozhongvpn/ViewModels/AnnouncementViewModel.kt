/*
 * Keeps the UI's announcement state in step with AnnouncementCacheManager and turns announcement
 * image ids into decoded bitmaps held in memory. The collectors started at construction copy the
 * manager's announcement and active-announcement flows into state flows. loadAnnouncements and
 * loadActiveAnnouncements only trigger the manager and log; the lists change only when those flows
 * emit. Image loading tries, in order, the memory map, cached bytes, a cached URL and
 * getImageData; the preload methods run the same steps for many ids in small concurrent batches.
 * The unseen list is derived from the active list and the seen ids in PreferencesStorage, and is
 * recomputed only on request.
 */
package com.ixnebex.huozhongvpn.ViewModels

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.ImageBitmap
import com.ixnebex.huozhongvpn.Database.Cache.AnnouncementCacheManager
import com.ixnebex.huozhongvpn.Network.APIService
import com.ixnebex.huozhongvpn.Network.ActiveAnnouncements
import com.ixnebex.huozhongvpn.Network.Announcements
import com.ixnebex.huozhongvpn.PreferencesStorage
import com.ixnebex.huozhongvpn.ui.loadImageBitmapFromByteArray
import com.ixnebex.huozhongvpn.ui.loadImageFromUrl
import io.github.aakira.napier.Napier
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.cancel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * apiService goes to BaseApiViewModel, and cacheImageDataAsync reads it back from there to
 * download image bytes. The cache manager supplies all announcement lists and image bytes, and the
 * preferences storage holds the seen-announcement ids.
 */
class AnnouncementViewModel(
    apiService: APIService,
    internal val preferencesStorage: PreferencesStorage,
    private val announcementCacheManager: AnnouncementCacheManager
) : BaseApiViewModel(apiService) {

    /**
     * Assigned in this class only by the collector in loadInitialData. The preload helpers read it
     * to find image ids, and ensureAnnouncementsLoaded polls it until it is non-empty.
     */
    internal val _announcements = MutableStateFlow<List<Announcements>>(emptyList())
    val announcements: StateFlow<List<Announcements>> = _announcements

    /**
     * Source list for updateUnseenAnnouncements, which keeps only the entries whose
     * announcementStatus is true.
     */
    internal val _activeAnnouncements = MutableStateFlow<List<ActiveAnnouncements>>(emptyList())
    val activeAnnouncements: StateFlow<List<ActiveAnnouncements>> = _activeAnnouncements

    /**
     * Not recomputed when _activeAnnouncements changes. It is refreshed only when
     * updateUnseenAnnouncements runs, directly or through markAsSeen.
     */
    internal val _unseenActiveAnnouncements = MutableStateFlow<List<ActiveAnnouncements>>(emptyList())
    val unseenActiveAnnouncements: StateFlow<List<ActiveAnnouncements>> = _unseenActiveAnnouncements

    /**
     * True while a loadAnnouncements coroutine is running; its finally block clears it on success,
     * failure or cancellation.
     */
    private val _isLoadingAnnouncements = MutableStateFlow(false)
    val isLoadingAnnouncements: StateFlow<Boolean> = _isLoadingAnnouncements.asStateFlow()

    /**
     * Same lifecycle as _isLoadingAnnouncements, driven by loadActiveAnnouncements.
     */
    private val _isLoadingActiveAnnouncements = MutableStateFlow(false)
    val isLoadingActiveAnnouncements: StateFlow<Boolean> = _isLoadingActiveAnnouncements.asStateFlow()

    /**
     * Used as the re-entry guard for preloadImages and checked by shouldPreload;
     * preloadImagesParallel neither reads nor sets it.
     */
    private val _isPreloading = MutableStateFlow(false)
    val isPreloading: StateFlow<Boolean> = _isPreloading.asStateFlow()

    /**
     * A Compose MutableState rather than a flow. refreshData sets it before launching and clears
     * it once both loads have been joined.
     */
    val isRefreshing: MutableState<Boolean> = mutableStateOf(false)

    // Track startup preload state
    private var hasPreloadedOnStartup = false

    // Memory cache for loaded images (separate from URL-based cache)
    internal val memoryImageCache = mutableMapOf<String, ImageBitmap>()

    // Serialises access to memoryImageCache and the preload counters across coroutines
    private val imageCacheMutex = Mutex()

    // Loaded image bitmaps keyed by image id, exposed for quick lookup
    private val _imageBitmaps = MutableStateFlow<Map<String, ImageBitmap>>(emptyMap())
    /**
     * Only getImage and the two clear methods write to this flow. Bitmaps added by the preload
     * methods go into memoryImageCache only, so they show up here only after a later getImage call
     * copies the whole map.
     */
    val imageBitmaps: StateFlow<Map<String, ImageBitmap>> = _imageBitmaps.asStateFlow()

    /**
     * Both collectors and the cleanup loop start as soon as the view model is constructed, before
     * any caller asks for data.
     */
    init {
        loadInitialData()
        // Start background cache cleanup task
        startCacheCleanupTask()
    }

    /**
     * Each collector gets its own coroutine because collectLatest suspends until its flow
     * completes. In one coroutine, the second collector would not start until the first flow
     * finished.
     */
    private fun loadInitialData() {
        viewModelScope.launch {
            // collectLatest cancels an unfinished block when a new list arrives; here the block
            // only assigns, so the newest emission always wins.
            announcementCacheManager.getAnnouncementsFlow().collectLatest { announcements ->
                _announcements.value = announcements
                Napier.i("[AnnouncementVM] Updated announcements from cache flow: ${announcements.size}")
            }
        }

        viewModelScope.launch {
            announcementCacheManager.getActiveAnnouncementsFlow().collectLatest { activeAnnouncements ->
                _activeAnnouncements.value = activeAnnouncements
                Napier.i("[AnnouncementVM] Updated active announcements from cache flow: ${activeAnnouncements.size}")
            }
        }
    }

    /**
     * Enhanced cache management - clean expired cache entries periodically
     */
    private fun startCacheCleanupTask() {
        // Runs until viewModelScope is cancelled. The first cleanup happens six hours after
        // construction, not at startup.
        viewModelScope.launch {
            while (true) {
                // 6 × 60 × 60 × 1000 = 21,600,000 ms, which fits in an Int.
                delay(6 * 60 * 60 * 1000) // Every 6 hours
                // The try wraps only the cleanup, so a failed run is logged and the loop waits for
                // the next interval instead of ending.
                try {
                    announcementCacheManager.cleanupExpiredCache()
                    Napier.i("[AnnouncementVM] Periodic cache cleanup completed")
                } catch (e: Exception) {
                    Napier.e("[AnnouncementVM] Error during periodic cache cleanup: ${e.message}")
                }
            }
        }
    }

    /**
     * Enhanced preload with local-first strategy
     * This method ensures local cache is used before any network requests
     */
    suspend fun preloadImages(): Boolean {
        // Prevent concurrent preloading
        if (_isPreloading.value) {
            Napier.i("[AnnouncementVM] Already preloading, skipping duplicate request")
            // Returning false here tells the caller that this call did no work. It is not a
            // failure report.
            return false
        }

        // Skip if startup preload already completed
        if (hasPreloadedOnStartup) {
            Napier.i("[AnnouncementVM] Startup preload already completed, skipping")
            return false
        }

        // Both flags are set inside the try, so the finally block clears _isPreloading on every
        // exit, including the early returns below. hasPreloadedOnStartup is set before any work
        // and stays set after a failure or abort; only resetPreloadState clears it.
        return try {
            _isPreloading.value = true
            hasPreloadedOnStartup = true

            Napier.i("[AnnouncementVM] Starting local-priority announcement and image preload")

            // Step 1: Ensure announcements are loaded with local-first approach
            if (!ensureAnnouncementsLoaded()) {
                // The return passes through the finally block, so _isPreloading is cleared even
                // when there are no announcements to preload from.
                return false
            }

            // Step 2: Check local cache status for all images
            val imagesToPreload = getImagesToPreload()
            // Nothing left to load counts as success: every image id is already in memory, or no
            // announcement has an IMAGE item.
            if (imagesToPreload.isEmpty()) {
                Napier.i("[AnnouncementVM] All images already in memory cache")
                return true
            }

            // Step 3: Analyze local cache availability
            val cacheAnalysis = analyzeCacheStatus(imagesToPreload)
            logCacheAnalysis(cacheAnalysis)

            // Step 4: Load images with local-first priority
            val preloadResult = preloadImagesBatch(imagesToPreload, cacheAnalysis)

            // Step 5: Final results and cleanup
            logPreloadResults(preloadResult, imagesToPreload.size)
            // Returns true even if some or all images failed to load; the per-image outcome is
            // only logged.
            true

        } catch (e: Exception) {
            Napier.e("[AnnouncementVM] Error in local-priority preload: ${e.message}")
            false
        } finally {
            _isPreloading.value = false
        }
    }

    /**
     * Ensure announcements data is loaded, with local cache priority
     */
    private suspend fun ensureAnnouncementsLoaded(): Boolean {
        // loadAnnouncements returns a Job that is not awaited here, and the list arrives through
        // the cache-flow collector. So this method polls instead of joining.
        if (_announcements.value.isEmpty()) {
            Napier.i("[AnnouncementVM] No announcements in memory, fetching fresh data")
            loadAnnouncements()
            loadActiveAnnouncements()
            // Wait for announcements to be loaded from flow
            var attempts = 0
            // Polls at most 10 times, 300 ms apart, which gives the flow about 3 seconds to emit a
            // non-empty list.
            while (_announcements.value.isEmpty() && attempts < 10) {
                delay(300)
                attempts++
            }
        }

        // Also reached when the source has no announcements at all, so an empty feed aborts the
        // preload.
        if (_announcements.value.isEmpty()) {
            Napier.w("[AnnouncementVM] No announcements loaded after waiting, aborting preload")
            return false
        }
        return true
    }

    /**
     * Get list of images that need to be preloaded (not already in memory)
     */
    private fun getImagesToPreload(): List<String> {
        // Takes the data of the first IMAGE-typed content item of each announcement as its image
        // id. For example, ids A, A and B with A already in memory give [B].
        return _announcements.value.mapNotNull { announcement ->
            announcement.announcementContent.firstOrNull { it.type == "IMAGE" }?.data
        }.distinct().filter { it !in memoryImageCache }
    }

    /**
     * Analyze cache status for all images
     */
    private suspend fun analyzeCacheStatus(imageUuids: List<String>): Map<String, String> {
        // Maps each id to "LOCAL_DATA", "LOCAL_URL" or "NETWORK_REQUIRED". preloadImagesBatch
        // later sorts and dispatches on these same strings.
        val cacheAnalysis = mutableMapOf<String, String>()

        for (uuid in imageUuids) {
            // Any exception, a null result or an empty byte array all count as having no local
            // data.
            val hasLocalData = try { announcementCacheManager.getCachedImageData(uuid)?.isNotEmpty() == true } catch (e: Exception) { false }
            val hasLocalUrl = try { announcementCacheManager.getCachedImageUrl(uuid) != null } catch (e: Exception) { false }

            // Stored bytes take precedence over a stored URL, so an id that has both is classified
            // "LOCAL_DATA".
            cacheAnalysis[uuid] = when {
                hasLocalData -> "LOCAL_DATA"
                hasLocalUrl -> "LOCAL_URL"
                else -> "NETWORK_REQUIRED"
            }
        }

        return cacheAnalysis
    }

    /**
     * Log cache analysis results
     */
    private fun logCacheAnalysis(cacheAnalysis: Map<String, String>) {
        // Any value outside the three known strings would not be counted, so the three totals can
        // add up to less than the map size.
        val localDataCount = cacheAnalysis.values.count { it == "LOCAL_DATA" }
        val localUrlCount = cacheAnalysis.values.count { it == "LOCAL_URL" }
        val networkRequiredCount = cacheAnalysis.values.count { it == "NETWORK_REQUIRED" }

        Napier.i("[AnnouncementVM] Cache analysis - Local data: $localDataCount, Local URL: $localUrlCount, Network needed: $networkRequiredCount")
    }

    /**
     * Preload images in batches with local-first priority
     */
    private suspend fun preloadImagesBatch(
        imagesToPreload: List<String>,
        cacheAnalysis: Map<String, String>
    ): PreloadResult {
        // sortedBy is stable and ranks LOCAL_DATA as 0, LOCAL_URL as 1 and everything else as 2.
        // For example, [x NETWORK, y LOCAL_DATA, z LOCAL_URL] becomes [y, z, x].
        val sortedImages = imagesToPreload.sortedBy { uuid ->
            when (cacheAnalysis[uuid]) {
                "LOCAL_DATA" -> 0
                "LOCAL_URL" -> 1
                else -> 2
            }
        }

        // These counters are changed from coroutines on Dispatchers.IO, so every increment happens
        // inside imageCacheMutex.
        var successCount = 0
        var localDataUsed = 0
        var localUrlUsed = 0
        var networkUsed = 0
        // chunked(2) gives at most two loads at a time, and coroutineScope waits for a whole batch
        // before the next one starts. Five images run as batches of 2, 2 and 1.
        val maxConcurrency = 2

        sortedImages.chunked(maxConcurrency).forEach { batch ->
            coroutineScope {
                // awaitAll on the same list keeps the batch from finishing until each of its loads
                // has completed.
                batch.map { uuid ->
                    async(Dispatchers.IO) {
                        try {
                            when (cacheAnalysis[uuid]) {
                                "LOCAL_DATA" -> {
                                    // The bytes are read again here because they may have been
                                    // removed since analyzeCacheStatus ran. If they are gone, the
                                    // else branch falls back to getImageData.
                                    val imageData = getCachedImageDataSafely(uuid)
                                    if (imageData != null) {
                                        val success = loadImageFromByteArray(imageData)
                                        // Despite its name, success holds the decoded bitmap, or
                                        // null if decoding produced nothing.
                                        if (success != null) {
                                            imageCacheMutex.withLock {
                                                memoryImageCache[uuid] = success
                                                successCount++
                                                localDataUsed++
                                            }
                                            Napier.i("[AnnouncementVM] Loaded from local data: $uuid (${imageData.size} bytes)")
                                        }
                                    } else {
                                        // A bitmap loaded through this fallback is counted under
                                        // networkUsed, not localDataUsed.
                                        val fallbackData = getImageDataSafely(uuid)
                                        if (fallbackData != null) {
                                            val fallbackBitmap = loadImageFromByteArray(fallbackData)
                                            if (fallbackBitmap != null) {
                                                imageCacheMutex.withLock {
                                                    memoryImageCache[uuid] = fallbackBitmap
                                                    successCount++
                                                    networkUsed++
                                                }
                                            }
                                        }
                                    }
                                }
                                "LOCAL_URL" -> {
                                    // After a successful load from the cached URL,
                                    // cacheImageDataAsync downloads the same URL again in the
                                    // background and stores the bytes with cacheImageData.
                                    val localUrl = getCachedImageUrlSafely(uuid)
                                    if (localUrl != null) {
                                        val success = loadImageFromUrl(localUrl)
                                        if (success != null) {
                                            imageCacheMutex.withLock {
                                                memoryImageCache[uuid] = success
                                                successCount++
                                                localUrlUsed++
                                            }
                                            cacheImageDataAsync(uuid, localUrl)
                                        }
                                    }
                                }
                                else -> {
                                    // Also handles any id with no entry in cacheAnalysis, since
                                    // the when falls through to else.
                                    val imageData = getImageDataSafely(uuid)
                                    if (imageData != null) {
                                        val success = loadImageFromByteArray(imageData)
                                        if (success != null) {
                                            imageCacheMutex.withLock {
                                                memoryImageCache[uuid] = success
                                                successCount++
                                                networkUsed++
                                            }
                                        }
                                    }
                                }
                            }
                        } catch (e: Exception) {
                            // Each image's errors are caught inside its own async, so one failure
                            // does not cancel its siblings in coroutineScope or fail awaitAll.
                            Napier.e("[AnnouncementVM] Failed to load image $uuid: ${e.message}")
                        }
                    }
                }.awaitAll()
            }

            // The 100 ms pause also follows the last batch, so five images in three batches add
            // about 300 ms.
            delay(100)
        }

        // Each success increments exactly one source counter, so successCount equals the sum of
        // the other three.
        return PreloadResult(successCount, localDataUsed, localUrlUsed, networkUsed)
    }

    /**
     * Log final preload results
     */
    private fun logPreloadResults(result: PreloadResult, totalImages: Int) {
        Napier.i("[AnnouncementVM] Local-priority preload completed!")
        Napier.i("[AnnouncementVM] Results: ${result.successCount}/${totalImages} images loaded")
        Napier.i("[AnnouncementVM] Methods used: Local data: ${result.localDataUsed}, URLs: ${result.urlsUsed}, Network: ${result.networkUsed}")
        Napier.i("[AnnouncementVM] Total in memory cache: ${memoryImageCache.size}")
    }

    /**
     * Data class to hold preload results
     */
    data class PreloadResult(
        val successCount: Int,
        val localDataUsed: Int,
        val urlsUsed: Int,
        val networkUsed: Int
    )

    /**
     * Safely get cached image data without throwing exceptions
     */
    private suspend fun getCachedImageDataSafely(uuid: String): ByteArray? {
        /**
         * Null covers both a missing entry and a thrown exception; callers treat them the same
         * way.
         */
        return try {
            announcementCacheManager.getCachedImageData(uuid)
        } catch (e: Exception) {
            Napier.w("[AnnouncementVM] Failed to get cached image data for $uuid: ${e.message}")
            null
        }
    }

    /**
     * Safely get cached image URL without throwing exceptions
     */
    private suspend fun getCachedImageUrlSafely(uuid: String): String? {
        // Returns null when no URL is stored or the lookup throws, so callers move on to the next
        // source.
        return try {
            announcementCacheManager.getCachedImageUrl(uuid)
        } catch (e: Exception) {
            Napier.w("[AnnouncementVM] Failed to get cached URL for $uuid: ${e.message}")
            null
        }
    }

    /**
     * Safely get image data without throwing exceptions
     */
    private suspend fun getImageDataSafely(uuid: String): ByteArray? {
        return try {
            // This is the last source in getImage and in both preload methods; any exception from
            // the manager becomes null here.
            announcementCacheManager.getImageData(uuid)
        } catch (e: Exception) {
            Napier.e("[AnnouncementVM] Failed to get image data via cache manager for $uuid: ${e.message}")
            null
        }
    }

    /**
     * Preload images in parallel batches, skipping duplicates and images already in memory
     */
    fun preloadImagesParallel() {
        // Fire-and-forget: it does not check or set _isPreloading or hasPreloadedOnStartup, so it
        // can run alongside preloadImages. Both write memoryImageCache under the mutex. It skips
        // the cached-URL source and goes straight to getImageData.
        viewModelScope.launch {
            try {
                val announcementList = _announcements.value
                Napier.i("[AnnouncementVM] Starting enhanced image preload for ${announcementList.size} announcements")

                // Get unique image UUIDs that aren't already cached in memory
                val imageUuids = announcementList.mapNotNull { announcement ->
                    announcement.announcementContent
                        .find { it.type == "IMAGE" }
                        ?.data
                }.distinct().filter { it !in memoryImageCache }

                // The filter against memoryImageCache means ids already loaded by getImage or
                // another preload are not fetched again.
                Napier.i("[AnnouncementVM] Found ${imageUuids.size} new images to preload")

                // return@launch ends only the launched coroutine; the method itself has already
                // returned.
                if (imageUuids.isEmpty()) {
                    Napier.i("[AnnouncementVM] All images already cached")
                    return@launch
                }

                var successCount = 0
                var failureCount = 0
                val maxConcurrency = 3

                // Batches of three: seven ids run as 3, 3 and 1, with a 100 ms pause after each
                // batch.
                imageUuids.chunked(maxConcurrency).forEach { batch ->
                    coroutineScope {
                        batch.map { uuid ->
                            async(Dispatchers.IO) {
                                try {
                                    val imageData = getImageDataSafely(uuid)
                                    // Null or empty bytes are counted as a failure, without an
                                    // attempt to decode them.
                                    if (imageData != null && imageData.isNotEmpty()) {
                                        val imageBitmap = loadImageFromByteArray(imageData)
                                        if (imageBitmap != null) {
                                            imageCacheMutex.withLock {
                                                memoryImageCache[uuid] = imageBitmap
                                                successCount++
                                            }
                                            Napier.i("[AnnouncementVM] Successfully preloaded image: ${uuid} (${imageData.size} bytes)")
                                        } else {
                                            // The counters are shared across IO coroutines, so
                                            // even failure increments take the mutex.
                                            imageCacheMutex.withLock { failureCount++ }
                                            Napier.w("[AnnouncementVM] Failed to decode image: ${uuid}")
                                        }
                                    } else {
                                        imageCacheMutex.withLock { failureCount++ }
                                        Napier.w("[AnnouncementVM] No image data received: ${uuid}")
                                    }
                                } catch (e: Exception) {
                                    imageCacheMutex.withLock { failureCount++ }
                                    Napier.e("[AnnouncementVM] Failed to preload image ${uuid}: ${e.message}")
                                }
                            }
                        }.awaitAll()
                    }
                    delay(100)
                }

                // Success plus failure equals the number of ids, because every id ends in exactly
                // one counter update.
                Napier.i("[AnnouncementVM] Enhanced preload completed. Success: $successCount, Failures: $failureCount, Total cached: ${memoryImageCache.size}")
            } catch (e: Exception) {
                Napier.e("[AnnouncementVM] Error during enhanced image preload: ${e.message}")
            }
        }
    }

    /**
     * Helper method for more reliable image loading from byte array
     */
    private suspend fun loadImageFromByteArray(imageData: ByteArray): ImageBitmap? {
        // The first decode runs in the caller's context. If it throws, the same decode is retried
        // once on Dispatchers.IO, and null is returned only if both attempts throw.
        return try {
            loadImageBitmapFromByteArray(imageData)
        } catch (e: Exception) {
            Napier.e("[AnnouncementVM] Error loading image from byte array: ${e.message}")
            try {
                withContext(Dispatchers.IO) {
                    loadImageBitmapFromByteArray(imageData)
                }
            } catch (e2: Exception) {
                Napier.e("[AnnouncementVM] Fallback method also failed: ${e2.message}")
                null
            }
        }
    }

    /**
     * Get image with enhanced caching and fallback strategy
     */
    suspend fun getImage(uuid: String): ImageBitmap? {
        // Tries four sources from cheapest to most expensive and stops at the first bitmap. Each
        // later source that succeeds writes the bitmap into memoryImageCache and publishes a copy
        // to imageBitmaps.
        return try {
            // 1. Check memory cache first (fastest)
            imageCacheMutex.withLock { memoryImageCache[uuid] }?.let {
                Napier.i("[AnnouncementVM] Using memory cache for $uuid")
                return it
            }

            // 2. Try to get from manager's cached data
            val cachedData = getCachedImageDataSafely(uuid)
            // An empty cached byte array is skipped and the lookup falls through to the cached
            // URL.
            if (cachedData != null && cachedData.isNotEmpty()) {
                val imageBitmap = loadImageFromByteArray(cachedData)
                if (imageBitmap != null) {
                    // toMap makes a new snapshot inside the lock, so the flow gets a distinct map
                    // and later changes to memoryImageCache do not alter values already emitted.
                    imageCacheMutex.withLock {
                        memoryImageCache[uuid] = imageBitmap
                        _imageBitmaps.value = memoryImageCache.toMap()
                    }
                    Napier.i("[AnnouncementVM] Loaded image from local cache data for $uuid (${cachedData.size} bytes)")
                    return imageBitmap
                }
            }

            // 3. Try to load from cached URL
            val cachedImageUrl = getCachedImageUrlSafely(uuid)
            if (cachedImageUrl != null) {
                // A failed URL load leaves imageBitmap null, and the lookup continues to
                // getImageData.
                val imageBitmap = loadImageFromUrl(cachedImageUrl)
                if (imageBitmap != null) {
                    imageCacheMutex.withLock {
                        memoryImageCache[uuid] = imageBitmap
                        _imageBitmaps.value = memoryImageCache.toMap()
                    }
                    // Stores the bytes in the background so a later getImage can be served from
                    // cached data instead of the URL.
                    cacheImageDataAsync(uuid, cachedImageUrl)
                    Napier.i("[AnnouncementVM] Loaded image from cached URL for $uuid")
                    return imageBitmap
                }
            }

            // 4. Fetch from API as last resort
            Napier.i("[AnnouncementVM] Fetching image data via cache manager for $uuid")
            // Reached when memory, cached bytes and cached URL have all produced nothing.
            val imageData = getImageDataSafely(uuid)
            if (imageData != null && imageData.isNotEmpty()) {
                val imageBitmap = loadImageFromByteArray(imageData)
                if (imageBitmap != null) {
                    imageCacheMutex.withLock {
                        memoryImageCache[uuid] = imageBitmap
                        _imageBitmaps.value = memoryImageCache.toMap()
                    }
                    Napier.i("[AnnouncementVM] Loaded image from fetched data for $uuid (${imageData.size} bytes)")
                    return imageBitmap
                }
            }

            Napier.w("[AnnouncementVM] No image available for $uuid")
            // Null means every source failed or returned nothing; errors on the way have already
            // been logged.
            null
        } catch (e: Exception) {
            Napier.e("[AnnouncementVM] Error getting image: ${e.message}")
            null
        }
    }

    /**
     * Returns the Job so refreshData can join it. The fetched list is only logged; _announcements
     * changes only when the manager's flow emits.
     */
    private fun loadAnnouncements(): Job {
        return viewModelScope.launch {
            _isLoadingAnnouncements.value = true
            try {
                val announcements = announcementCacheManager.getAnnouncements()
                Napier.i("[AnnouncementVM] Retrieved ${announcements.size} announcements")
            } catch (e: Exception) {
                Napier.e("[AnnouncementVM] Failed to retrieve announcements: ${e.message}")
            } finally {
                _isLoadingAnnouncements.value = false
            }
        }
    }

    /**
     * Same pattern as loadAnnouncements, for the active list and its own loading flag.
     */
    private fun loadActiveAnnouncements(): Job {
        return viewModelScope.launch {
            _isLoadingActiveAnnouncements.value = true
            try {
                val announcements = announcementCacheManager.getActiveAnnouncements()
                Napier.i("[AnnouncementVM] Retrieved ${announcements.size} active announcements")
            } catch (e: Exception) {
                Napier.e("[AnnouncementVM] Failed to retrieve active announcements: ${e.message}")
            } finally {
                _isLoadingActiveAnnouncements.value = false
            }
        }
    }

    /**
     * Fire-and-forget on Dispatchers.IO, using the apiService held by BaseApiViewModel. A null
     * download stores nothing, and errors are logged, not rethrown.
     */
    private fun cacheImageDataAsync(uuid: String, url: String) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val imageData = apiService.downloadImage(url)
                if (imageData != null) {
                    announcementCacheManager.cacheImageData(uuid, imageData)
                    Napier.i("[AnnouncementVM] Cached image data for offline use: $uuid (${imageData.size} bytes)")
                }
            } catch (e: Exception) {
                Napier.e("[AnnouncementVM] Error caching image data: ${e.message}")
            }
        }
    }

    /**
     * Keeps the active entries whose announcementStatus is true and whose id is not in the stored
     * seen set. For example, a and b true, c false and seen {a} give [b].
     */
    fun updateUnseenAnnouncements() {
        viewModelScope.launch {
            try {
                val activeAnnouncements = _activeAnnouncements.value.filter { it.announcementStatus }
                val unseenAnnouncements = activeAnnouncements.filter { announcement ->
                    announcement.announcementId !in preferencesStorage.getSeenAnnouncementIds()
                }
                _unseenActiveAnnouncements.value = unseenAnnouncements
                Napier.i("[AnnouncementVM] Filtered ${unseenAnnouncements.size} unseen announcements out of ${activeAnnouncements.size} active announcements")
            } catch (e: Exception) {
                Napier.e("[AnnouncementVM] Failed to filter unseen announcements: ${e.message}")
            }
        }
    }

    /**
     * An empty set returns before any coroutine is launched, so storage is neither read nor
     * written.
     */
    fun markAsSeen(announcementIds: Set<String>) {
        if (announcementIds.isEmpty()) {
            Napier.i("[AnnouncementVM] No announcements to mark as seen")
            return
        }
        viewModelScope.launch {
            // Merges the new ids into the stored ones instead of replacing them, so ids marked
            // seen earlier stay seen.
            preferencesStorage.saveSeenAnnouncementIds(preferencesStorage.getSeenAnnouncementIds() + announcementIds)
            // Called after the save has returned, so the recomputed list reads the merged ids.
            updateUnseenAnnouncements()
        }
    }

    /**
     * isRefreshing is set before the launch, so the UI sees it immediately, not when the coroutine
     * starts.
     */
    fun refreshData() {
        isRefreshing.value = true
        viewModelScope.launch {
            try {
                // joinAll waits for both loads. Their errors are caught inside each job, so this
                // only ends early on cancellation, and the finally still clears the flag.
                joinAll(loadAnnouncements(), loadActiveAnnouncements())
            } finally {
                isRefreshing.value = false
            }
        }
    }

    /**
     * Runs the same cleanup as the six-hour loop, on demand.
     */
    fun cleanExpiredCache() {
        viewModelScope.launch {
            try {
                announcementCacheManager.cleanupExpiredCache()
                Napier.i("[AnnouncementVM] Manual cache cleanup completed")
            } catch (e: Exception) {
                Napier.e("[AnnouncementVM] Error during manual cache cleanup: ${e.message}")
            }
        }
    }

    /**
     * Persistent caches are cleared first. If that throws, the catch skips the in-memory clear, so
     * the memory map and imageBitmaps stay as they were.
     */
    fun clearCache() {
        viewModelScope.launch {
            try {
                announcementCacheManager.clearAllCache()
                memoryImageCache.clear()
                _imageBitmaps.value = emptyMap()
                Napier.i("[AnnouncementVM] All caches cleared")
            } catch (e: Exception) {
                Napier.e("[AnnouncementVM] Failed to clear caches: ${e.message}")
            }
        }
    }

    /**
     * Clear image cache
     */
    fun clearImageCache() {
        // Same order and failure behaviour as clearCache, but only the manager's image cache is
        // cleared.
        viewModelScope.launch {
            try {
                announcementCacheManager.clearImageCache()
                memoryImageCache.clear()
                _imageBitmaps.value = emptyMap()
                Napier.i("[AnnouncementVM] Image caches cleared")
            } catch (e: Exception) {
                Napier.e("[AnnouncementVM] Failed to clear image caches: ${e.message}")
            }
        }
    }

    /**
     * Snapshot of cache and loading state
     */
    fun getCacheStats(): Map<String, Any> {
        // The key list is copied with toList, so the returned map does not change when
        // memoryImageCache changes later.
        return mapOf(
            "memory_cache_size" to memoryImageCache.size,
            "cached_image_keys" to memoryImageCache.keys.toList(),
            "announcements_count" to _announcements.value.size,
            "active_announcements_count" to _activeAnnouncements.value.size,
            "unseen_announcements_count" to _unseenActiveAnnouncements.value.size,
            "is_loading_announcements" to _isLoadingAnnouncements.value,
            "is_loading_active_announcements" to _isLoadingActiveAnnouncements.value
        )
    }

    /**
     * Reset preload state
     */
    fun resetPreloadState() {
        // Lets the next preloadImages call run again.
        hasPreloadedOnStartup = false
        _isPreloading.value = false
        Napier.i("[AnnouncementVM] Preload state reset")
    }

    /**
     * Starts both loads without waiting, so this returns before either finishes. Their failures
     * are caught in their own coroutines, not by this try.
     */
    override suspend fun initializeWithApi() {
        Napier.i("[AnnouncementVM] initializeWithApi called")
        try {
            loadAnnouncements()
            loadActiveAnnouncements()
            Napier.i("[AnnouncementVM] initializeWithApi completed successfully")
        } catch (e: Exception) {
            Napier.e("[AnnouncementVM] Error during API initialization: ${e.message}")
        }
    }

    /**
     * Drops the bitmaps and cancels the collectors, the cleanup loop and any pending loads started
     * in viewModelScope.
     */
    override fun onCleared() {
        super.onCleared()
        memoryImageCache.clear()
        viewModelScope.cancel()
    }

    /**
     * Check if images should be preloaded based on current state
     */
    fun shouldPreload(): Boolean {
        // hasAnnouncements is only logged and does not affect the result.
        val hasAnnouncements = _announcements.value.isNotEmpty()
        val hasUncachedImages = getImagesToPreload().isNotEmpty()
        // With no announcements there are no image ids, so hasUncachedImages, and therefore the
        // result, is false.
        val shouldPreload = !hasPreloadedOnStartup && !_isPreloading.value && hasUncachedImages

        Napier.i("[AnnouncementVM] Should preload check - hasAnnouncements: $hasAnnouncements, hasUncachedImages: $hasUncachedImages, result: $shouldPreload")

        return shouldPreload
    }

}
