package com.ixnebex.huozhongvpn.ViewModels

import android.graphics.BitmapFactory
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixnebex.huozhongvpn.Core.AppInitializationState
import com.ixnebex.huozhongvpn.Database.Repository.ActiveAnnouncementResult
import com.ixnebex.huozhongvpn.Database.Repository.AnnouncementRepository
import com.ixnebex.huozhongvpn.Database.Repository.AnnouncementResult
import com.ixnebex.huozhongvpn.Network.ActiveAnnouncements
import com.ixnebex.huozhongvpn.Network.Announcement
import com.ixnebex.huozhongvpn.PreferencesStorage
import com.ixnebex.huozhongvpn.ui.HtmlImageProvider
import io.github.aakira.napier.Napier
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlin.time.Clock
import kotlin.time.ExperimentalTime

/**
 * AnnouncementListViewModel - Business logic layer for announcement list
 *
 * Uses StateFlow for reactive UI updates and follows MVVM architecture.
 *
 * @param preferencesStorage User preferences and seen announcement IDs
 * @param repository Data source for announcements
 */
@OptIn(ExperimentalTime::class)
class AnnouncementListViewModel(
    private val preferencesStorage: PreferencesStorage,
    private val repository: AnnouncementRepository
) : ViewModel(), HtmlImageProvider {

    companion object {
        private const val CATEGORY_INDEX_ALL = 0

        // Minimum time to show pull-to-refresh indicator (provides visual feedback)
        private const val MIN_REFRESH_DURATION = 1000L  // 1 second

        // Minimum time between active announcement API calls (30 minutes)
        private const val REFRESH_INTERVAL = 30 * 60 * 1000L
    }

    // ===== State Management =====
    // Base announcement state
    internal val _announcementState = MutableStateFlow<AnnouncementListState>(AnnouncementListState.Idle)
    val announcementState: StateFlow<AnnouncementListState> = _announcementState.asStateFlow()

    // All announcements from repository
    val announcements: StateFlow<List<Announcement>> = repository.observeAnnouncements()
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(5000),
            initialValue = emptyList()
        )

    // Active announcements for popups
    val activeAnnouncements: StateFlow<List<ActiveAnnouncements>> = repository.observeActiveAnnouncements()
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(5000),
            initialValue = emptyList()
        )

    // Seen announcement IDs from persistent storage
    private val _seenAnnouncementIds = MutableStateFlow<Set<String>>(emptySet())

    // Serializes read-modify-write of seen announcement IDs
    private val seenIdsMutex = Mutex()

    // Performance optimization: Use stateIn for derived state to avoid recalculation
    // This converts the derived StateFlow to a regular StateFlow with caching
    val unreadActiveAnnouncements: StateFlow<List<ActiveAnnouncements>> =
        combine(activeAnnouncements, _seenAnnouncementIds) { active, seen ->
            active.filter { it.announcementId !in seen }
        }
            .flowOn(Dispatchers.Default) // Move heavy filtering to default dispatcher
            .stateIn(
                scope = viewModelScope,
                started = SharingStarted.WhileSubscribed(5000),
                initialValue = emptyList()
            )

    // Pagination state
    private var currentPage = 0

    // Validation: Check if more pages available for infinite scroll
    internal val _canLoadMore = MutableStateFlow(false)
    val canLoadMore: StateFlow<Boolean> = _canLoadMore.asStateFlow()

    // Loading state for pagination to prevent multiple simultaneous load more requests
    private val _isLoadingMore = MutableStateFlow(false)
    val isLoadingMore: StateFlow<Boolean> = _isLoadingMore.asStateFlow()

    // Loading state for pull-to-refresh to prevent spinner flickering
    private val _isRefreshing = MutableStateFlow(false)
    val isRefreshing: StateFlow<Boolean> = _isRefreshing.asStateFlow()

    // Cache status tracking
    internal val _isFromCache = MutableStateFlow(false)
    val isFromCache: StateFlow<Boolean> = _isFromCache.asStateFlow()

    // Pagination tracking - we'll track page count as we load more
    internal var isLastPage: Boolean = false
    private var totalPages = 1

    // Timestamp for last active announcement fetch
    private var lastActiveAnnouncementFetch: Long = 0

    // Search and category filter state
    private val _searchQuery = MutableStateFlow("")
    val searchQuery: StateFlow<String> = _searchQuery.asStateFlow()

    /**
     * Index 0 is reserved for "All". Any other index i is looked up as categories[i - 1].
     */
    private val _selectedCategoryIndex = MutableStateFlow(CATEGORY_INDEX_ALL) // 0 = "All"
    val selectedCategoryIndex: StateFlow<Int> = _selectedCategoryIndex.asStateFlow()

    // Current locale for filtering category names
    private val _currentLocale = MutableStateFlow("cn")

    // ===== Image Cache =====
    // Bitmap cache to avoid repeated decoding of images
    private val _imageBitmaps = MutableStateFlow<Map<String, ImageBitmap>>(emptyMap())
    override val imageBitmaps: StateFlow<Map<String, ImageBitmap>> = _imageBitmaps.asStateFlow()

    // Thread-safe image loading: Mutex prevents race conditions in loadImage
    private val imageLoadingMutex = Mutex()

    // Extract categories from announcements
    val categories: StateFlow<List<String>> = combine(announcements, _currentLocale) { announcements, locale ->
        announcements.map { it.getCategory(locale) }.distinct()
    }
        .flowOn(Dispatchers.Default) // Move category extraction to default dispatcher for better performance
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(5000),
            initialValue = emptyList()
        )

    // Performance optimization: Filter announcements in memory
    // Using combine() pattern to ensure real-time filtering when announcements change
    val filteredAnnouncements: StateFlow<List<Announcement>> =
        combine(
            announcements,
            _selectedCategoryIndex,
            _searchQuery,
            categories,
            _currentLocale
        ) { allAnnouncements, categoryIndex, query, categoryList, locale ->

            // Find category name by index
            val targetCategory = if (categoryIndex == CATEGORY_INDEX_ALL) {
                null
            } else {
                // An index past the end of the category list gives null here, which drops the
                // category filter, so an out-of-range selection shows every announcement instead
                // of an empty list.
                categoryList.getOrNull(categoryIndex - 1)
            }

            val queryLower = query.lowercase()

            // Single-pass filtering optimization: combine all filters into one pass
            // to avoid intermediate list allocations
            allAnnouncements.filter { announcement ->
                val categoryMatch = targetCategory == null ||
                    announcement.getCategory(locale) == targetCategory

                // A null title never matches a non-empty query, and an empty query matches every
                // announcement.
                val searchMatch = queryLower.isEmpty() ||
                    announcement.getTitle(locale)?.lowercase()?.contains(queryLower, ignoreCase = true) == true

                categoryMatch && searchMatch
            }
        }
            .flowOn(Dispatchers.Default) // Use Default dispatcher for CPU-intensive filtering
            .stateIn(
                scope = viewModelScope,
                started = SharingStarted.WhileSubscribed(5000),
                initialValue = emptyList()
            )

    init {
        // Load seen announcement IDs from storage on initialization
        viewModelScope.launch {
            val savedIds = withContext(Dispatchers.IO) {
                preferencesStorage.getSeenAnnouncementIds()
            }
            // Until this assignment runs, the seen set is empty, so unreadActiveAnnouncements
            // treats every active announcement as unread for that short window.
            _seenAnnouncementIds.update { it + savedIds }
        }

        // Fetch active announcements once the app is ready for API calls
        viewModelScope.launch {
            // first suspends until the flag is true and then stops collecting, so this coroutine
            // makes exactly one fetch.
            AppInitializationState.isReadyForApiCalls.first { it } // Wait once, then stop
            fetchActiveAnnouncements()
        }
    }

    /**
     * Fetch active announcements for popups
     *
     * Uses the repository/data source and updates state based on ActiveAnnouncementResult.
     * Note: activeAnnouncements is automatically populated by the repository's Flow observer
     */
    private suspend fun fetchActiveAnnouncements() {
        withContext(Dispatchers.IO) {
            try {
                when (val result = repository.getActiveAnnouncements()) {
                    is ActiveAnnouncementResult.Success -> {
                        withContext(Dispatchers.Main) {
                            // Only the cache flag comes from this result. The popup list itself
                            // reaches activeAnnouncements through the repository's observer.
                            // fetchAnnouncements and loadMore also write _isFromCache, so
                            // whichever call finishes last sets the value.
                            _isFromCache.value = result.fromCache
                        }
                        Napier.i("Active announcements fetched", tag = "[Announcement_VM]")
                    }
                    is ActiveAnnouncementResult.Error -> {
                        Napier.e("Active announcements fetch failed", tag = "[Announcement_VM]")
                    }
                }
            } catch (e: Exception) {
                Napier.e("Active announcements fetch error", e, tag = "[Announcement_VM]")
            }
        }
    }

    /**
     * Download an image, decode it and store it in the bitmap cache
     *
     * @param imageUrl The image address passed to the repository
     * @return ImageBitmap or null if loading fails
     */
    private suspend fun fetchAndCacheImage(imageUrl: String): ImageBitmap? {
        return try {
            val imageBytes = withContext(Dispatchers.IO) {
                repository.getImage(imageUrl)
            } ?: run {
                Napier.e("Image download returned null", tag = "[Announcement_VM]")
                // This returns from fetchAndCacheImage itself, not just from run, so nothing is
                // added to the cache.
                return null
            }

            // Decode image on Default dispatcher (CPU-intensive)
            val imageBitmap = withContext(Dispatchers.Default) {
                // decodeByteArray returns null for bytes it cannot decode. Calling asImageBitmap
                // on that null throws, the catch below turns it into a null result, and nothing is
                // cached, so a later call tries the download again.
                BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.size).asImageBitmap()
            }

            // Update cache
            _imageBitmaps.value = _imageBitmaps.value + (imageUrl to imageBitmap)

            imageBitmap
        } catch (e: Exception) {
            Napier.e("Image load error", e, tag = "[Announcement_VM]")
            null
        }
    }

    // ===== Image Loading (HtmlImageProvider Interface) =====
    /**
     * Load image bitmap with caching
     *
     * Uses Mutex to prevent race conditions from concurrent requests.
     *
     * @param imageUrl The image address
     * @return ImageBitmap or null if loading fails
     */
    override suspend fun loadImage(imageUrl: String): ImageBitmap? {
        // Fast path: check cache without lock
        _imageBitmaps.value[imageUrl]?.let { return it }

        // Acquire lock for cache + network + decode operations
        return imageLoadingMutex.withLock {
            // Double-check cache after acquiring lock
            _imageBitmaps.value[imageUrl]?.let { return@withLock it }

            // Load and decode image
            fetchAndCacheImage(imageUrl)
        }
    }

    /**
     * Clear image cache
     */
    fun clearImageCache() {
        // Images already on screen stay where they are. Only later loadImage calls will download
        // again.
        _imageBitmaps.value = emptyMap()
    }

    /**
     * Clear all cached data in the repository and the image cache
     */
    fun clearAllCache() {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                // The bitmap map is emptied only after the repository has finished clearing.
                repository.clearAllCache()
            }
            // Clear UI image bitmap cache
            _imageBitmaps.value = emptyMap()
        }
    }

    /**
     * Clear seen announcements
     * Removes all IDs from storage and state
     * Public method to allow clearing from other ViewModels or screens
     */
    fun clearSeenAnnouncements() {
        viewModelScope.launch {
            try {
                // The in-memory set is cleared only after storage has been cleared. If clearing
                // storage throws, both keep their IDs.
                withContext(Dispatchers.IO) {
                    preferencesStorage.clearSeenAnnouncements()
                }
                _seenAnnouncementIds.value = emptySet()
                Napier.i("Cleared all seen announcements", tag = "[Announcement_VM]")
            } catch (e: Exception) {
                Napier.e("Failed to clear seen announcements", e, tag = "[Announcement_VM]")
            }
        }
    }

    // ===== Data Loading =====
    /**
     * Fetch announcements with pagination support
     *
     * @param isRefresh If true, reset pagination to the first page and the category filter to "All"
     */
    fun fetchAnnouncements(isRefresh: Boolean = false) {
        // These resets run on the caller's thread before the launch. The request below reads
        // currentPage only when the coroutine runs, so with isRefresh it asks for page 0.
        if (isRefresh) {
            currentPage = 0
            isLastPage = false
            // Reset category selection to "All" on pull-to-refresh
            _selectedCategoryIndex.value = CATEGORY_INDEX_ALL
        }

        viewModelScope.launch(Dispatchers.IO) {
            // API call on IO thread, UI updates on Main thread
            // Use IO thread explicitly to ensure thread safety
            // Show loading state on Main thread
            withContext(Dispatchers.Main) {
                _announcementState.value = AnnouncementListState.Loading
            }

            try {
                // Fetch announcements (suspend call on IO thread)
                when (val result = repository.getAnnouncements(page = currentPage, pageSize = 10, isRefresh = isRefresh)) {
                    is AnnouncementResult.Success -> {
                        // Update state on Main thread
                        withContext(Dispatchers.Main) {
                            totalPages = result.totalPages
                            isLastPage = result.isLastPage
                            _canLoadMore.value = !result.isLastPage
                            _isFromCache.value = result.fromCache
                            _announcementState.value = AnnouncementListState.Success(result.announcements, result.fromCache)
                        }
                        Napier.i("Announcements fetched, page $currentPage of $totalPages", tag = "[Announcement_VM]")
                    }
                    is AnnouncementResult.Error -> {
                        // Update state on Main thread
                        withContext(Dispatchers.Main) {
                            _announcementState.value = AnnouncementListState.Error(result.message)
                        }
                        Napier.e("Announcements fetch failed", tag = "[Announcement_VM]")
                    }
                }
            } catch (e: Exception) {
                Napier.e("Announcements fetch error", e, tag = "[Announcement_VM]")
                // Update state on Main thread
                withContext(Dispatchers.Main) {
                    _announcementState.value = AnnouncementListState.Error(e.message ?: "Failed to fetch announcements")
                }
            }
        }
    }

    /**
     * Load more announcements (next page) for infinite scroll
     *
     * Race condition protection: uses atomic CAS to prevent multiple simultaneous requests
     */
    fun loadMore() {
        // Only load if not on last page, not already loading, and CAS succeeds
        // CAS ensures thread-safe check-and-set operation
        if (isLastPage || !_isLoadingMore.compareAndSet(false, true)) {
            return
        }

        viewModelScope.launch(Dispatchers.IO) {
            // API call on IO thread, UI updates on Main thread
            // Use IO thread explicitly to ensure thread safety
            withContext(Dispatchers.Main) {
                _isLoadingMore.value = true
            }
            try {
                // currentPage changes only on success, so a failed request leaves it as it was and
                // the next loadMore asks for the same page again.
                val nextPage = currentPage + 1

                when (val result = repository.getAnnouncements(page = nextPage, pageSize = 10)) {
                    is AnnouncementResult.Success -> {
                        // Update local state
                        currentPage = nextPage
                        totalPages = result.totalPages
                        isLastPage = result.isLastPage

                        // Update UI state on Main thread
                        withContext(Dispatchers.Main) {
                            _canLoadMore.value = !result.isLastPage
                            _isFromCache.value = result.fromCache
                        }
                        Napier.i("Page $nextPage loaded", tag = "[Announcement_VM]")
                    }
                    is AnnouncementResult.Error -> {
                        Napier.e("Load more failed", tag = "[Announcement_VM]")
                        // Update state on Main thread
                        withContext(Dispatchers.Main) {
                            // On failure, canLoadMore is restored from the isLastPage value of the
                            // last successful page, so scrolling can trigger another attempt.
                            _canLoadMore.value = !isLastPage
                        }
                    }
                }
            } catch (e: Exception) {
                Napier.e("Load more error", e, tag = "[Announcement_VM]")
                // Update state on Main thread
                withContext(Dispatchers.Main) {
                    _canLoadMore.value = !isLastPage
                }
            } finally {
                // Always reset loading state on Main thread
                withContext(Dispatchers.Main) {
                    _isLoadingMore.value = false
                }
            }
        }
    }

    // ===== Read Status Management =====
    /**
     * Mark announcement as seen
     * Updates in-memory state and persists to storage
     * @param announcementId The ID of the announcement to mark as seen
     */
    fun markAnnouncementAsSeen(announcementId: String) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // Adding an ID that is already in the set leaves the set unchanged, and the same
                // set is saved again.
                seenIdsMutex.withLock {
                    val updatedIds = preferencesStorage.getSeenAnnouncementIds() +
                        _seenAnnouncementIds.value + announcementId

                    // Save to persistent storage
                    preferencesStorage.saveSeenAnnouncementIds(updatedIds)

                    // Update in-memory state
                    _seenAnnouncementIds.update { it + updatedIds }
                }

                Napier.i("Announcement marked as seen", tag = "[Announcement_VM]")
            } catch (e: Exception) {
                Napier.e("Failed to persist seen announcement", e, tag = "[Announcement_VM]")
            }
        }
    }

    // ===== Cleanup =====
    /**
     * Clear ViewModel resources
     *
     * Called when ViewModel is destroyed
     * Clears image cache to release memory resources
     */
    override fun onCleared() {
        super.onCleared()
        // Clear bitmap cache to help GC
        _imageBitmaps.value = emptyMap()
    }

    // ===== Pull to Refresh =====
    /**
     * Pull-to-refresh: Reset to the first page and reload
     *
     * API call on IO dispatcher to avoid blocking main thread
     * UI updates on main thread for smooth rendering
     */
    fun pullToRefresh() {
        viewModelScope.launch(Dispatchers.IO) {
            val startTime = Clock.System.now()

            // Show refresh indicator on Main thread
            withContext(Dispatchers.Main) {
                _isRefreshing.value = true
            }

            try {
                // Reset pagination state
                currentPage = 0
                isLastPage = false

                // Fetch first page with isRefresh = true
                when (val result = repository.getAnnouncements(page = 0, pageSize = 10, isRefresh = true)) {
                    is AnnouncementResult.Success -> {
                        // Update UI state on Main thread
                        withContext(Dispatchers.Main) {
                            totalPages = result.totalPages
                            isLastPage = result.isLastPage
                            _canLoadMore.value = !result.isLastPage
                            _isFromCache.value = result.fromCache
                            _announcementState.value = AnnouncementListState.Success(result.announcements, result.fromCache)
                        }

                        Napier.i("Pull to refresh completed", tag = "[Announcement_VM]")
                    }
                    is AnnouncementResult.Error -> {
                        // Update state on Main thread
                        withContext(Dispatchers.Main) {
                            _announcementState.value = AnnouncementListState.Error(result.message)
                        }
                        Napier.e("Pull to refresh failed", tag = "[Announcement_VM]")
                    }
                }
            } catch (e: Exception) {
                Napier.e("Pull to refresh failed", e, tag = "[Announcement_VM]")
                // Update state on Main thread
                withContext(Dispatchers.Main) {
                    _announcementState.value = AnnouncementListState.Error(e.message ?: "Failed to refresh")
                }
            } finally {
                // Ensure minimum refresh duration for smooth UX
                val duration = Clock.System.now() - startTime
                // Example: a call that returns in 300 ms waits another 700 ms, while one taking
                // 1200 ms does not wait. Because this runs in finally, errors get the same minimum
                // time on screen.
                if (duration.inWholeMilliseconds < MIN_REFRESH_DURATION) {
                    delay(MIN_REFRESH_DURATION - duration.inWholeMilliseconds)
                }

                // Hide refresh indicator on Main thread
                withContext(Dispatchers.Main) {
                    _isRefreshing.value = false
                }
            }
        }
    }

    // ===== Category Filter Methods =====
    /**
     * Update current locale for category filtering
     * This affects categories.map { getCategory(it.locale) } transformation
     * @param locale The locale code (e.g. cn)
     */
    fun updateLocale(locale: String) {
        // A new locale recomputes both the category list and the filtered list, because both
        // combine _currentLocale.
        _currentLocale.value = locale
    }

    /**
     * Update search query
     * @param query The search query string
     */
    fun updateSearchQuery(query: String) {
        _searchQuery.value = query
    }

    /**
     * Update selected category
     * @param index The category index (0 = All, 1+ = category name)
     */
    fun updateSelectedCategory(index: Int) {
        // No bounds check is made here. An index past the end of the category list means no
        // category filter is applied.
        _selectedCategoryIndex.value = index
    }

    /**
     * Reset category selection to "All"
     */
    fun resetCategorySelection() {
        _selectedCategoryIndex.value = CATEGORY_INDEX_ALL  // 0 = "All"
    }

    // ===== Refresh =====
    /**
     * Manual refresh
     */
    fun refresh() {
        // This also resets the category selection to "All", the same as a pull-to-refresh.
        fetchAnnouncements(isRefresh = true)
    }

    /**
     * Manually receive active announcements for popups
     */
    fun refreshActiveAnnouncements() {
        // This has no interval check and does not update lastActiveAnnouncementFetch.
        viewModelScope.launch {
            fetchActiveAnnouncements()
        }
    }

    /**
     * Refresh active announcements if the refresh interval has passed
     */
    fun refreshActiveAnnouncementsIfNeeded() {
        val now = Clock.System.now().toEpochMilliseconds()
        // lastActiveAnnouncementFetch starts at 0, so the first call always fetches. After that, a
        // call must come more than 1,800,000 ms (30 × 60 × 1000) later. The init fetch and
        // refreshActiveAnnouncements do not set this timestamp.
        if (now - lastActiveAnnouncementFetch > REFRESH_INTERVAL) {
            // The timestamp is stored before the fetch runs, so a failed fetch still holds off the
            // next automatic attempt for the full interval.
            lastActiveAnnouncementFetch = now
            refreshActiveAnnouncements()
        }
    }

}
