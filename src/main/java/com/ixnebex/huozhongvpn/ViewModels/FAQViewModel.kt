/*
 * Keeps the FAQ list from FAQCacheManager in memory and exposes it, with loading, refresh,
 * cache-health and preload flags, as observable state for the UI. At creation it shows the cached
 * list first and then follows the manager's FAQ flow for as long as the view model lives. Category
 * lookup, filtering and search all read the current in-memory list, so their results follow the
 * latest emission. Images are fetched through the manager and remembered in a map keyed by URL,
 * which preloading fills ahead of time. refreshData ignores what getFAQ returns, so the list
 * changes only through the flow collected in loadFAQFromDatabase.
 */
package com.ixnebex.huozhongvpn.ViewModels

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.ImageBitmap
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixnebex.huozhongvpn.Database.Cache.FAQCacheManager
import com.ixnebex.huozhongvpn.Network.AllFAQ
import com.ixnebex.huozhongvpn.ui.FAQ.HtmlContent
import com.ixnebex.huozhongvpn.ui.FAQ.PositionalHtmlParser
import com.ixnebex.huozhongvpn.ui.HtmlImageProvider
import io.github.aakira.napier.Napier
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

private const val TAG = "[FAQ_VM]"

class FAQViewModel(
    private val faqCacheManager: FAQCacheManager,
) : ViewModel(), HtmlImageProvider {

    private val _allFAQ = MutableStateFlow<List<AllFAQ>>(emptyList())
    val allFAQ: StateFlow<List<AllFAQ>> = _allFAQ.asStateFlow()

    /**
     * Starts true so the UI shows loading until a non-empty cached list or the first flow emission
     * arrives.
     */
    private val _isLoadingViewModel = MutableStateFlow(true)
    val isLoadingViewModel: StateFlow<Boolean> = _isLoadingViewModel.asStateFlow()

    /**
     * Compose state rather than a flow; it also stops refreshData from starting a second refresh
     * while one runs.
     */
    val isRefreshing: MutableState<Boolean> = mutableStateOf(false)

    /**
     * Becomes false when the flow emits an empty list or a load or refresh throws;
     * retryWithBackoff reads it.
     */
    private val _isCacheHealthy = MutableStateFlow(true)
    val isCacheHealthy: StateFlow<Boolean> = _isCacheHealthy.asStateFlow()

    /**
     * Only bitmaps that loaded successfully are stored, keyed by their URL.
     */
    private val _imageBitmaps = MutableStateFlow<Map<String, ImageBitmap>>(emptyMap())
    override val imageBitmaps: StateFlow<Map<String, ImageBitmap>> = _imageBitmaps.asStateFlow()

    private val _isPreloadingImages = MutableStateFlow(false)
    val isPreloadingImages: StateFlow<Boolean> = _isPreloadingImages.asStateFlow()


    init {
        loadFAQFromDatabase()
    }

    /**
     * "en" picks English categories and any other locale picks Chinese; distinct keeps first-seen
     * order, so categories A, B, A give A, B.
     */
    fun getCategories(locale: String = "en"): List<String> {
        return try {
            _allFAQ.value.map { faq ->
                if (locale == "en") faq.englishCategory else faq.chineseCategory
            }.distinct()
        } catch (e: Exception) {
            Napier.e("Failed to get categories: ${e.message}", tag = TAG)
            emptyList()
        }
    }

    /**
     * Matches either language ignoring case, so a name from getCategories works whatever locale
     * produced it.
     */
    suspend fun getFAQByCategory(category: String): List<AllFAQ> {
        return try {
            _allFAQ.value.filter { faq ->
                faq.englishCategory.equals(category, ignoreCase = true) ||
                        faq.chineseCategory.equals(category, ignoreCase = true)
            }
        } catch (e: Exception) {
            Napier.e("Failed to filter FAQ by category: ${e.message}", tag = TAG)
            emptyList()
        }
    }

    suspend fun getImageForUrl(imageUrl: String): ImageBitmap? {
        return loadImage(imageUrl)
    }

    override suspend fun loadImage(imageUrl: String): ImageBitmap? {
        return try {
            // This return leaves loadImage with the remembered bitmap and skips the manager.
            _imageBitmaps.value[imageUrl]?.let { return it }

            val bitmap = faqCacheManager.getImageForUrl(imageUrl)

            if (bitmap != null) {
                // A new map is assigned rather than changed in place, so the StateFlow emits.
                _imageBitmaps.value = _imageBitmaps.value + (imageUrl to bitmap)
            }

            // A null result is not stored, so that URL is asked for again on the next call.
            bitmap
        } catch (e: Exception) {
            Napier.e("Failed to load image: ${e.message}", tag = TAG)
            null
        }
    }

    fun clearCache() {
        viewModelScope.launch {
            try {
                faqCacheManager.clearFAQCache()
                // The in-memory images are dropped only after the manager's clear succeeds.
                _imageBitmaps.value = emptyMap()
            } catch (e: Exception) {
                Napier.e("Failed to clear cache: ${e.message}", tag = TAG)
            }
        }
    }

    fun getCacheStats() {
        viewModelScope.launch {
            try {
                // The stats are only logged, not returned.
                val stats = faqCacheManager.getCacheStats()
                Napier.d("Cache stats: $stats", tag = TAG)
            } catch (e: Exception) {
                Napier.e("Failed to get cache stats: ${e.message}", tag = TAG)
            }
        }
    }

    fun refreshData() {
        if (isRefreshing.value) return

        // Set before launching, so a second call made straight away returns at the guard.
        isRefreshing.value = true

        viewModelScope.launch {
            try {
                try {
                    faqCacheManager.getFAQ(forceRefresh = true)
                } catch (e: Exception) {
                    Napier.e("FAQ refresh failed: ${e.message}", tag = TAG)
                    _isCacheHealthy.value = false
                }

            } finally {
                // Runs even on failure or cancellation, so refreshing never stays stuck on.
                isRefreshing.value = false
            }
        }
    }

    /**
     * Refreshes again after 10, 20 and 40 seconds, stopping as soon as the cache is healthy.
     */
    fun retryWithBackoff() {
        viewModelScope.launch {
            // Waits are 10000, 20000 and 40000 ms, so the refreshes come 10, 30 and 70 seconds
            // after the call.
            var waitMillis = 10_000L
            repeat(3) { attempt ->
                delay(waitMillis)
                if (_isCacheHealthy.value) return@launch
                Napier.i("FAQ retry ${attempt + 1} after ${waitMillis}ms", tag = TAG)
                // Returns at once if a refresh is already running, so that attempt is skipped.
                refreshData()
                waitMillis *= 2
            }
        }
    }

    /**
     * True while no preload runs and some image of the FAQ answers is not in memory yet.
     */
    fun shouldPreloadImages(): Boolean =
        !_isPreloadingImages.value && faqImageUrls().any { it !in _imageBitmaps.value }

    /**
     * Loads every image the FAQ answers show (both languages) into memory, one after another.
     */
    fun preloadImages() {
        if (_isPreloadingImages.value) return
        // Set before launching so an immediate second call does nothing.
        _isPreloadingImages.value = true
        viewModelScope.launch {
            try {
                // Loads one at a time; loadImage catches its own errors, so one bad URL does not
                // stop the rest.
                faqImageUrls().forEach { loadImage(it) }
            } finally {
                _isPreloadingImages.value = false
            }
        }
    }

    /**
     * Parses both language versions of every answer on each call and keeps the distinct image
     * URLs.
     */
    private fun faqImageUrls(): List<String> =
        _allFAQ.value.flatMap { faq ->
            PositionalHtmlParser.parseHtmlWithPositions(faq.englishContent) +
                PositionalHtmlParser.parseHtmlWithPositions(faq.chineseContent)
        }.filterIsInstance<HtmlContent.ImageContent>().map { it.image.url }.distinct()

    fun searchFAQ(query: String): List<AllFAQ> {
        return try {
            // A blank query returns the whole list unfiltered.
            if (query.isBlank()) {
                _allFAQ.value
            } else {
                // Matches the raw content strings as stored, including any HTML markup in them.
                _allFAQ.value.filter { faq ->
                    faq.englishTitle.contains(query, ignoreCase = true) ||
                    faq.chineseTitle.contains(query, ignoreCase = true) ||
                    faq.englishContent.contains(query, ignoreCase = true) ||
                    faq.chineseContent.contains(query, ignoreCase = true)
                }
            }
        } catch (e: Exception) {
            Napier.e("FAQ search failed: ${e.message}", tag = TAG)
            emptyList()
        }
    }


    private fun loadFAQFromDatabase() {
        viewModelScope.launch {
            try {
                _isLoadingViewModel.value = true

                // An empty cached list leaves loading on until the flow emits.
                val initialFAQ = faqCacheManager.getCachedFAQList()
                if (initialFAQ.isNotEmpty()) {
                    _allFAQ.value = initialFAQ
                    _isCacheHealthy.value = true
                    _isLoadingViewModel.value = false
                }

                // Suspends for the life of viewModelScope; each emission replaces the list, and an
                // empty one marks the cache unhealthy.
                faqCacheManager.getFAQFlow()
                    .collectLatest { updatedFAQList ->
                        _allFAQ.value = updatedFAQList
                        _isCacheHealthy.value = updatedFAQList.isNotEmpty()
                        _isLoadingViewModel.value = false
                    }

            } catch (e: Exception) {
                // Covers both the cached read and the flow, so a failure ends loading and marks
                // the cache unhealthy.
                Napier.e("Failed to load FAQ: ${e.message}", tag = TAG)
                _isCacheHealthy.value = false
                _isLoadingViewModel.value = false
            }
        }
    }
}
