/*
 * Loads referral posters for the signed-in user and publishes them to the UI as state flows,
 * grouped by a poster type that combines language and orientation. After the post-auth
 * initialization signal, each change of user id cancels the previous user's coroutines, clears
 * in-memory data and starts fetching the clipboard texts and the deep-link template; the template
 * fetch then starts the poster list fetch. Each listed poster is loaded from the per-user rendered
 * cache or fetched from the API, its image downloaded and scanned for QR and referral positions,
 * and appended to a map of posters by type. The UI picks a type with selectPosterType or
 * determinePosterFromUI, only that type is published into postersState, and rendered bitmaps come
 * back through cacheRenderedPoster.
 */
package com.ixnebex.huozhongvpn.ViewModels

import androidx.compose.ui.graphics.ImageBitmap
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixnebex.huozhongvpn.Core.AppInitializationEvents
import com.ixnebex.huozhongvpn.Database.RenderedPoster.RenderedPosterCacheManager
import com.ixnebex.huozhongvpn.Network.APIService
import com.ixnebex.huozhongvpn.Network.DeepLinkTemplate
import com.ixnebex.huozhongvpn.Network.PosterList
import com.ixnebex.huozhongvpn.Network.PosterResponseV2
import com.ixnebex.huozhongvpn.Network.ReferralClipboardText
import com.ixnebex.huozhongvpn.PreferencesStorage
import com.ixnebex.huozhongvpn.detectQRPosition
import com.ixnebex.huozhongvpn.detectReferralPosition
import io.github.aakira.napier.Napier
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.first

/**
 * Holds all poster state for one signed-in user at a time; every fetch is launched as a child of
 * userSessionJob so that a user switch cancels it.
 */
class PosterSystemViewModel(
    private val apiService: APIService,
    private val userViewModel: UserViewModel,
    private val renderedPosterCacheManager: RenderedPosterCacheManager,
    private val preferencesStorage: PreferencesStorage
) : ViewModel() {
    /**
     * Tracks the fetch of the poster list itself, separate from postersState, which tracks the
     * posters of the selected type.
     */
    private val _posterListState = MutableStateFlow<PosterListState>(PosterListState.Idle)
    val posterListState: StateFlow<PosterListState> = _posterListState.asStateFlow()

    /**
     * Names from the last successful list fetch; it is written and logged here and reset on a user
     * change.
     */
    private var posterNames: List<String> = emptyList()

    /**
     * Always reflects only the currently selected type: Loading when the type has nothing yet,
     * Success with that type's list, or Error from a failed fetch of that type.
     */
    private val _postersState = MutableStateFlow<PostersState>(PostersState.Idle)
    val postersState: StateFlow<PostersState> = _postersState.asStateFlow()

    /**
     * Accumulates every loaded poster, including those of types that are not selected, so
     * switching type can show them at once without fetching again.
     */
    private val _postersByType = MutableStateFlow<Map<PosterType, List<PosterWithOverlay>>>(emptyMap())

    // Store currently selected poster type
    private val _currentPosterType = MutableStateFlow<PosterType?>(null)
    val currentPosterType: StateFlow<PosterType?> = _currentPosterType.asStateFlow()

    private val _enReferralClipboardText = MutableStateFlow<ReferralClipboardText?>(null)
    val enReferralClipboardText: StateFlow<ReferralClipboardText?> = _enReferralClipboardText.asStateFlow()

    private val _cnReferralClipboardText = MutableStateFlow<ReferralClipboardText?>(null)
    val cnReferralClipboardText: StateFlow<ReferralClipboardText?> = _cnReferralClipboardText.asStateFlow()

    private val _deepLinkTemplate = MutableStateFlow<DeepLinkTemplate?>(null)
    val deepLinkTemplate: StateFlow<DeepLinkTemplate?> = _deepLinkTemplate.asStateFlow()

    // Parent of the coroutines started for the current user; replaced on every user change.
    private var userSessionJob: Job = SupervisorJob(viewModelScope.coroutineContext[Job])

    /**
     * Waits for the first true value of postAuthInitCompleted, then keeps collecting user changes
     * for the lifetime of viewModelScope.
     */
    init {
        viewModelScope.launch {
            AppInitializationEvents.postAuthInitCompleted.first { it }
            Napier.w("[PosterSystemViewModel] - Auth complete")

            // Observe user changes
            userViewModel.userData.distinctUntilChangedBy { it?.id }.collect { userData ->
                userSessionJob.cancel()
                // The new job is a child of the viewModelScope job, so clearing the view model
                // also cancels it, and as a SupervisorJob one failing fetch does not cancel its
                // siblings. Launches pass the job read at launch time, so coroutines of the
                // previous user stay tied to the cancelled job.
                userSessionJob = SupervisorJob(viewModelScope.coroutineContext[Job])
                if (userData != null) {
                    Napier.w("[PosterSystemViewModel] - User changed to: ${userData.id}")
                    // Cleared before new fetches start so that posters of the previous user are
                    // never mixed into the new user's lists.
                    clearInMemoryPosterData()
                    // The three fetches below run concurrently; only the deep-link template fetch
                    // goes on to load the poster list.
                    retrieveReferralEnglishClipboardText()
                    retrieveReferralChineseClipboardText()
                    retrieveDeepLinkTemplate()
                } else {
                    Napier.w("[PosterSystemViewModel] - User logged out")
                    // On logout only poster data is cleared; the clipboard texts and deep-link
                    // template keep their last values.
                    clearInMemoryPosterData()
                }
            }
        }
    }

    /**
     * Clear all in-memory poster data
     */
    private fun clearInMemoryPosterData() {
        // Resetting the current type to null also means fetch failures set no Error until the UI
        // selects a type again.
        Napier.d("[PosterSystemViewModel] - Clearing in-memory poster data")
        _postersByType.value = emptyMap()
        _postersState.value = PostersState.Idle
        _posterListState.value = PosterListState.Idle
        _currentPosterType.value = null
        posterNames = emptyList()
    }

    /**
     * Rebuilds a poster from the rendered cache on the IO dispatcher; both the bitmap and its
     * stored referral data must exist, otherwise the poster is fetched from the API instead. The
     * rebuilt entry has an empty posterUrl, an empty body and no overlay positions because the
     * bitmap is already final.
     */
    private fun loadPosterFromCache(
        posterId: String,
        posterName: String,
        posterType: PosterType
    ) {
        viewModelScope.launch(Dispatchers.IO + userSessionJob) {
            try {
                // With no signed-in user the poster is skipped without any fallback.
                val userId = retrieveCurrentUserId() ?: return@launch

                // Try to get cached bitmap
                val cachedBitmap = renderedPosterCacheManager.getCachedRenderedPoster(userId, posterId)

                if (cachedBitmap != null) {
                    // Create a minimal PosterResponseV2 from cached data
                    // Note: posterBody is empty since we have the bitmap directly
                    val cachedPosterData = renderedPosterCacheManager.getCachedPosterData(userId, posterId)
                    if (cachedPosterData != null) {
                        val posterWithCache = PosterWithOverlay(
                            id = posterName,
                            poster = PosterResponseV2(
                                posterUrl = "",
                                referralUrl = cachedPosterData.referralUrl,
                                referralCode = cachedPosterData.referralCode,
                                posterId = posterId
                            ),
                            posterBody = ByteArray(0),
                            overlay = OverlayPositions(null, null),
                            cachedBitmap = cachedBitmap
                        )

                        // The read-modify-write of the map and the state update run on the main
                        // dispatcher, where the other coroutines of this class write the same
                        // flows.
                        withContext(Dispatchers.Main) {
                            val currentList = _postersByType.value[posterType] ?: emptyList()
                            _postersByType.value = _postersByType.value + (posterType to (currentList + posterWithCache))
                            updatePostersState(posterType)
                        }

                        Napier.d("[PosterSystemViewModel] - Loaded cached poster: $posterName")
                    } else {
                        // A bitmap without its referral data is treated as a cache miss.
                        retrieveV2PosterByPosterName(posterName)
                    }
                } else {
                    // Cached data missing, fetch from API
                    Napier.w("[PosterSystemViewModel] - Cached image not found for: $posterName, fetching from API")
                    retrieveV2PosterByPosterName(posterName)
                }
            } catch (e: Exception) {
                // Rethrows if the session job was cancelled, so a load cancelled by a user change
                // does not fall back to the API.
                ensureActive()
                Napier.e("[PosterSystemViewModel] - Error loading cached poster: $posterName", e)
                // Fallback to API on error
                retrieveV2PosterByPosterName(posterName)
            }
        }
    }

    /**
     * Process and store V2 poster
     */
    private fun processAndStoreV2Poster(
        posterName: String,
        posterResponse: PosterResponseV2,
        posterBody: ByteArray
    ) {
        // Scans the downloaded image for the QR code and referral positions, then appends the
        // result to its type's list; either position may be null and is stored as such.
        viewModelScope.launch(userSessionJob) {
            try {
                val qrPositionResult = detectQRPosition(posterBody)
                val referralPositionResult = detectReferralPosition(posterBody)

                // The type comes from the name prefix, the same mapping used when the list was
                // processed.
                val posterType = retrievePosterType(posterName)

                val posterWithOverlay = PosterWithOverlay(
                    id = posterName,
                    poster = posterResponse,
                    posterBody = posterBody,
                    overlay = OverlayPositions(
                        qrCodePosition = qrPositionResult?.position,
                        referralPosition = referralPositionResult?.position
                    ),
                    cachedBitmap = null
                )

                // Add to posters by type map
                val currentList = _postersByType.value[posterType] ?: emptyList()
                // Appends in completion order, so the order within a type follows which downloads
                // finish first, not the server list order.
                _postersByType.value = _postersByType.value + (posterType to (currentList + posterWithOverlay))

                Napier.d("[PosterSystemViewModel] - V2 Poster processed: $posterName, type: $posterType")
                // Publishes the grown list only if this type is currently selected.
                updatePostersState(posterType)
            } catch (e: Exception) {
                Napier.e("[PosterSystemViewModel] - Error processing V2 poster: $posterName", e)
            }
        }
    }

    /**
     * Reads the current value synchronously; null when no user is signed in.
     */
    private fun retrieveCurrentUserId(): String? {
        return userViewModel.userData.value?.id
    }

    /**
     * Fetches and validates the template before loading the poster list, so a template change
     * clears the rendered cache before the list is checked against it.
     */
    private fun retrieveDeepLinkTemplate() {
        viewModelScope.launch(userSessionJob) {
            try {
                val deepLinkTemplate = apiService.getReferralDeepLinkTemplate()
                _deepLinkTemplate.value = deepLinkTemplate
                if (deepLinkTemplate != null) {
                    // A null template is stored but not validated, so the saved template and the
                    // caches stay untouched.
                    validateDeepLinkTemplate(deepLinkTemplate)
                }
                Napier.i("[PosterSystemViewModel] - Deep Link Template: $deepLinkTemplate")
            } catch(e: Exception) {
                // A cancelled session stops here instead of continuing to the poster list fetch.
                ensureActive()
                Napier.e("[PosterSystemViewModel] - Error retrieving deep link template")
                _deepLinkTemplate.value = null
            }

            // Runs after both success and failure, so the poster list loads even without a
            // template.
            retrievePosterNames()
        }
    }

    /**
     * Tablet prefixes are checked first because a name such as en_poster_tablet_1 also starts with
     * en_poster_ and would otherwise map to ENGLISH. Any name matching no prefix is treated as
     * CHINESE.
     */
    private fun retrievePosterType(posterName: String): PosterType {
        return when {
            posterName.startsWith("en_poster_tablet_") -> PosterType.ENGLISH_TABLET
            posterName.startsWith("cn_poster_tablet_") -> PosterType.CHINESE_TABLET
            posterName.startsWith("en_poster_") -> PosterType.ENGLISH
            posterName.startsWith("cn_poster_") -> PosterType.CHINESE
            else -> PosterType.CHINESE
        }
    }

    /**
     * Reads the cached id set once, then dispatches each listed poster to its own coroutine,
     * either a cache load or an API fetch.
     */
    private fun retrievePostersWithCacheValidation(posterList: List<PosterList>) {
        viewModelScope.launch(userSessionJob) {
            val userId = retrieveCurrentUserId()
            Napier.w("[PosterSystemViewModel] retrievePostersWithCacheValidation - userId: $userId")

            if (userId == null) {
                Napier.e("[PosterSystemViewModel] userId is NULL - cannot proceed!")
                return@launch
            }

            // Get all cached poster IDs for this user
            val cachedPosterIds = renderedPosterCacheManager.getCachedPosterIds(userId)
            // Membership is tested by posterId, while the API fetch below uses posterName.
            Napier.w("[PosterSystemViewModel] Cached poster IDs: $cachedPosterIds")

            posterList.forEach { poster ->
                val posterType = retrievePosterType(poster.posterName)
                Napier.w("[PosterSystemViewModel] Processing poster: ${poster.posterName}, type: $posterType, cached: ${cachedPosterIds.contains(poster.posterId)}")

                // Example: with cached ids {a, b} and a list of posters a, c, poster a is loaded
                // from cache and poster c is fetched from the API.
                if (cachedPosterIds.contains(poster.posterId)) {
                    // ✅ Cached: Load from cache
                    loadPosterFromCache(poster.posterId, poster.posterName, posterType)
                } else {
                    // ❌ Not cached: Fetch from API
                    retrieveV2PosterByPosterName(poster.posterName)
                }
            }
        }
    }

    /**
     * On failure the Chinese clipboard text is set back to null, so observers cannot tell a failed
     * fetch from a missing text.
     */
    private fun retrieveReferralChineseClipboardText() {
        viewModelScope.launch(userSessionJob) {
            try {
                val referralClipboardText = apiService.getReferralSystemChineseClipboardText()
                _cnReferralClipboardText.value = referralClipboardText
                Napier.i("[PosterSystemViewModel] - Successfully retrieve Chinese Referral Clipboard Text")
            } catch (e: Exception) {
                Napier.e("[PosterSystemViewModel] - Error checking retrieving chinese referral clipboard text")
                _cnReferralClipboardText.value = null
            }
        }
    }

    /**
     * Same flow as the Chinese variant, writing the English clipboard text.
     */
    private fun retrieveReferralEnglishClipboardText() {
        viewModelScope.launch(userSessionJob) {
            try {
                val referralClipboardText = apiService.getReferralSystemEnglishClipboardText()
                _enReferralClipboardText.value = referralClipboardText
                Napier.i("[PosterSystemViewModel] - Successfully retrieve Referral English Clipboard Text")
            } catch (e: Exception) {
                Napier.e("[PosterSystemViewModel] - Error checking retrieving referral english clipboard text")
                _enReferralClipboardText.value = null
            }
        }
    }

    /**
     * First step of the network path: fetches the poster metadata by name, then hands it to a
     * separate coroutine that downloads the image.
     */
    private fun retrieveV2PosterByPosterName(posterName: String) {
        viewModelScope.launch(userSessionJob) {
            try {
                // Call the API that returns PosterResponseV2
                val posterResponse = apiService.retrievePostersV2(posterName)

                // A null response shows an error only when the poster's type is the selected one.
                if (posterResponse != null) {
                    Napier.i("[PosterSystemViewModel] - Successfully retrieved V2 poster: $posterName")

                    // Now download the poster image from R2
                    retrieveV2PosterFromR2(
                        posterName = posterName,
                        posterResponse = posterResponse
                    )
                } else {
                    Napier.e("[PosterSystemViewModel] - Null response for V2 poster: $posterName")
                    // A failure for a poster of the selected type replaces postersState with Error,
                    // even if other posters are already shown. A later success for the selected type
                    // sets Success again.
                    if (retrievePosterType(posterName) == _currentPosterType.value) {
                        _postersState.value = PostersState.Error("Failed to retrieve V2 poster")
                    }
                }
            } catch (e: Exception) {
                // Rethrows on cancellation so a user switch does not turn into an Error state.
                ensureActive()
                Napier.e("[PosterSystemViewModel] - Failed to retrieve V2 poster: $posterName", e)
                // Failures for types that are not selected are only logged; postersState is left
                // as it is.
                if (retrievePosterType(posterName) == _currentPosterType.value) {
                    _postersState.value = PostersState.Error(e.message ?: "Unknown error")
                }
            }
        }
    }

    /**
     * Second step of the network path: downloads the image bytes from the poster URL and passes
     * them on for position detection.
     */
    private fun retrieveV2PosterFromR2(
        posterName: String,
        posterResponse: PosterResponseV2
    ) {
        viewModelScope.launch(userSessionJob) {
            try {
                // A null body means the download produced no data and is reported like an error
                // for the selected type.
                val posterBody = apiService.downloadImage(posterResponse.posterUrl)
                if (posterBody != null) {
                    processAndStoreV2Poster(posterName, posterResponse, posterBody)
                } else {
                    Napier.e("[PosterSystemViewModel] - Null image data for V2 poster: $posterName")
                    if (retrievePosterType(posterName) == _currentPosterType.value) {
                        _postersState.value = PostersState.Error("Failed to download poster image")
                    }
                }
            } catch (e: Exception) {
                ensureActive()
                Napier.e("[PosterSystemViewModel] - R2 download failed: $posterName", e)
                if (retrievePosterType(posterName) == _currentPosterType.value) {
                    _postersState.value = PostersState.Error(e.message ?: "Unknown error")
                }
            }
        }
    }

    /**
     * Update in-memory poster with its cached bitmap
     */
    private fun updateInMemoryPosterWithCachedBitmap(posterId: String, bitmap: ImageBitmap, posterType: String) {
        try {
            // valueOf throws for a string that does not exactly match an enum constant name; the
            // catch below logs it and leaves the state unchanged.
            val type = PosterType.valueOf(posterType)
            // If no posters of that type are in memory there is nothing to update.
            val currentList = _postersByType.value[type] ?: return

            // Only an entry with the same posterId and no bitmap yet is replaced, so an existing
            // bitmap is never overwritten.
            val updatedList = currentList.map { poster ->
                if (poster.poster.posterId == posterId && poster.cachedBitmap == null) {
                    Napier.d("[PosterSystemViewModel] - Updated in-memory poster with cached bitmap: $posterId")
                    poster.copy(cachedBitmap = bitmap)
                } else {
                    poster
                }
            }

            // Update state if this is the currently selected type
            if (type == _currentPosterType.value) {
                // Postersstate is updated before the map; both receive the same updated list.
                _postersState.value = PostersState.Success(updatedList)
                Napier.d("[PosterSystemViewModel] - Updated postersState with cached bitmap for type: $type")
            }

            // Update the map
            _postersByType.value = _postersByType.value + (type to updatedList)
        } catch (e: Exception) {
            Napier.e("[PosterSystemViewModel] - Failed to update in-memory poster: $posterId", e)
        }
    }

    /**
     * Update state flow with posters for the given type
     */
    private fun updatePostersState(type: PosterType) {
        // Called after each append, so the UI sees the list grow one poster at a time: with
        // ENGLISH selected and three posters arriving, it receives Success with one, then two,
        // then three posters.
        val posters = _postersByType.value[type]
        // Only update UI if this type is still selected
        if (type == _currentPosterType.value && posters != null && posters.isNotEmpty()) {
            _postersState.value = PostersState.Success(posters)
            Napier.d("[PosterSystemViewModel] - Updated state with ${posters.size} posters for type: $type")
        }
    }

    /**
     * Compares only the currentTemplate field with the stored template. When nothing is stored yet
     * or the value differs, the new template is saved and both in-memory posters and this user's
     * rendered cache are cleared, so the poster list that loads next fetches every poster from the
     * API.
     */
    private suspend fun validateDeepLinkTemplate(retrievedDeepLinkTemplate: DeepLinkTemplate) {
        val currentDeepLinkTemplate = preferencesStorage.getDeepLinkTemplate()

        if (currentDeepLinkTemplate != null &&
            currentDeepLinkTemplate.currentTemplate == retrievedDeepLinkTemplate.currentTemplate) {
            Napier.i("[PosterSystemViewModel] - Deep link template unchanged")
            return
        }

        // Template changed or first time saving
        preferencesStorage.updateDeepLinkTemplate(retrievedDeepLinkTemplate)
        // Also resets the selected type to null, so the UI has to select a type again.
        clearInMemoryPosterData()
        clearUserPosterCache()

        Napier.i("[PosterSystemViewModel] - Deep link template updated, clearing poster caches")
    }

    /**
     * Cache a rendered poster bitmap for the current user
     */
    suspend fun cacheRenderedPoster(
        posterId: String,
        bitmap: ImageBitmap,
        referralCode: String,
        referralUrl: String,
        posterType: String
    ) {
        // Called with an already rendered bitmap; without a signed-in user nothing is cached.
        val userId = retrieveCurrentUserId()
        if (userId == null) {
            Napier.w("[PosterSystemViewModel] - Cannot cache: User ID is null")
            return
        }

        try {
            // Check if already cached
            val existingCache = renderedPosterCacheManager.getCachedRenderedPoster(userId, posterId)
            // An existing cache entry is kept as it is, and the in-memory poster is not updated in
            // that case.
            if (existingCache != null) {
                Napier.d("[PosterSystemViewModel] - Poster already cached: $posterId")
                return
            }

            // Cache the rendered poster
            renderedPosterCacheManager.cacheRenderedPoster(
                userId = userId,
                posterId = posterId,
                bitmap = bitmap,
                referralCode = referralCode,
                referralUrl = referralUrl,
                posterType = posterType
            )

            // Update in-memory poster
            updateInMemoryPosterWithCachedBitmap(posterId, bitmap, posterType)

            Napier.d("[PosterSystemViewModel] - Successfully cached poster: $posterId")
        } catch (e: Exception) {
            Napier.e("[PosterSystemViewModel] - Failed to cache poster: $posterId", e)
        }
    }

    /**
     * Clear the cache for the current user
     */
    suspend fun clearUserPosterCache() {
        // Without a signed-in user nothing is cleared.
        val userId = retrieveCurrentUserId() ?: return

        try {
            renderedPosterCacheManager.clearUserCache(userId)
            Napier.d("[PosterSystemViewModel] - Cleared cache for user: $userId")
        } catch (e: Exception) {
            Napier.e("[PosterSystemViewModel] - Failed to clear cache", e)
        }
    }

    /**
     * Landscape maps to the tablet variants; for example isLandscape true and isEnglish false
     * selects CHINESE_TABLET.
     */
    fun determinePosterFromUI(isLandscape: Boolean, isEnglish: Boolean) {
        val posterType = when {
            isLandscape && isEnglish -> PosterType.ENGLISH_TABLET
            isLandscape -> PosterType.CHINESE_TABLET
            isEnglish -> PosterType.ENGLISH
            else -> PosterType.CHINESE
        }

        selectPosterType(posterType)
    }

    /**
     * Get cached rendered poster for the current user
     */
    suspend fun getCachedRenderedPoster(posterId: String): ImageBitmap? {
        // Cache read failures are logged and reported as null, the same as a missing entry.
        val userId = retrieveCurrentUserId() ?: return null

        return try {
            renderedPosterCacheManager.getCachedRenderedPoster(userId, posterId)
        } catch (e: Exception) {
            Napier.e("[PosterSystemViewModel] - Failed to retrieve cached poster: $posterId", e)
            null
        }
    }

    /**
     * Public so the UI can retry; it is also called after the deep-link template fetch. Each call
     * marks the list as Loading before fetching.
     */
    fun retrievePosterNames() {
        viewModelScope.launch(userSessionJob) {
            _posterListState.value = PosterListState.Loading

            Napier.w("[PosterSystemViewModel] Starting retrievePosterNames...")
            try {
                val posterList = apiService.retrievePosterList()

                Napier.w("[PosterSystemViewModel] retrievePosterList result: ${posterList?.size} posters")

                if (posterList != null) {
                    // Keeps only the names; the full list goes into PosterListState and on to
                    // cache validation.
                    posterNames = posterList.map { posterList ->
                        posterList.posterName
                    }

                    _posterListState.value = PosterListState.Success(posterList)
                    Napier.w("[PosterSystemViewModel] Poster names: ${posterNames}")
                    // Posters already in the map are not removed first, so a repeated call appends
                    // to the existing lists.
                    retrievePostersWithCacheValidation(posterList)
                } else {
                    _posterListState.value = PosterListState.Error("Failed to retrieve poster list")
                    Napier.e("[PosterSystemViewModel] Null response from retrievePosterList")
                }
            } catch (e: Exception) {
                // A cancellation propagates instead of turning into an Error state.
                ensureActive()
                _posterListState.value = PosterListState.Error(e.message ?: "Unknown error")
                Napier.e("[PosterSystemViewModel] Exception in retrievePosterNames", e)
            }
        }
    }

    /**
     * Shows the posters already loaded for the type at once, or Loading if none have arrived;
     * posters of this type that arrive later move the state to Success through updatePostersState.
     */
    fun selectPosterType(type: PosterType) {
        _currentPosterType.value = type

        val cachedPosters = _postersByType.value[type]
        if (cachedPosters != null && cachedPosters.isNotEmpty()) {
            // We have posters for this type! Show immediately
            _postersState.value = PostersState.Success(cachedPosters)
            Napier.d("[PosterSystemViewModel] - Found ${cachedPosters.size} posters for type: $type")
        } else {
            // No posters for this type yet, will load async
            _postersState.value = PostersState.Loading
            Napier.d("[PosterSystemViewModel] - No posters yet for type: $type")
        }
    }

    /**
     * Returns the same value as currentPosterType, read synchronously for callers outside a flow.
     */
    fun getCurrentPosterTypeSelected(): PosterType? {
        return _currentPosterType.value
    }
}
