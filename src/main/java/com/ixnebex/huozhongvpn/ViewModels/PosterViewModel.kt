/*
 * Holds the poster lists shown by the UI for four categories (English, Chinese, and a tablet
 * variant of each), plus English and Chinese referral clipboard texts, all as state flows tied to
 * one current user. A user change goes through setCurrentUser. It points the cache manager at the
 * user, empties the lists and, for a non-null user, starts a full poster load and both
 * clipboard-text requests. A full load asks the cache manager whether poster IDs changed, clears
 * cache and lists if so, publishes the available poster names, then runs the four category loads
 * concurrently and drops the loading flag when all finish. Single posters are appended through
 * addPosterToCategory. currentUserId is the shared gate: every load and refresh entry point
 * returns early while it is null.
 */
package com.ixnebex.huozhongvpn.ViewModels

import com.ixnebex.huozhongvpn.Database.Cache.PosterCacheManager
import com.ixnebex.huozhongvpn.Network.APIService
import com.ixnebex.huozhongvpn.Network.ReferralClipboardText
import com.ixnebex.huozhongvpn.ui.Share.PosterFilter
import com.ixnebex.huozhongvpn.ui.Share.PosterItem
import io.github.aakira.napier.Napier
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * apiService is passed up to BaseApiViewModel and read back there by the clipboard-text requests.
 * userViewModel supplies the user whose id keys the poster cache.
 */
class PosterViewModel(
    apiService: APIService,
    internal val posterCacheManager: PosterCacheManager,
    private val userViewModel: UserViewModel
) : BaseApiViewModel(apiService) {

    /**
     * Written by setCurrentUser, which compares against it, so repeating the same id changes
     * nothing; null means no user and blocks all loads.
     */
    internal var currentUserId: String? = null
    
    /**
     * Set true at the start of a full or forced load, and by a smart refresh only when all four
     * lists are empty. Cleared after the loads are joined, on any caught error, or earlier by
     * checkAndUpdateLoadingState once any poster is present.
     */
    private val _isLoadingPosters = MutableStateFlow(false)
    val isLoadingPosters: StateFlow<Boolean> = _isLoadingPosters.asStateFlow()
    
    // Separate flows for each category
    private val _englishPosters = MutableStateFlow<List<PosterItem>>(emptyList())
    val englishPosters: StateFlow<List<PosterItem>> = _englishPosters.asStateFlow()
    
    private val _chinesePosters = MutableStateFlow<List<PosterItem>>(emptyList())
    val chinesePosters: StateFlow<List<PosterItem>> = _chinesePosters.asStateFlow()
    
    private val _englishTabletPosters = MutableStateFlow<List<PosterItem>>(emptyList())
    val englishTabletPosters: StateFlow<List<PosterItem>> = _englishTabletPosters.asStateFlow()
    
    private val _chineseTabletPosters = MutableStateFlow<List<PosterItem>>(emptyList())
    val chineseTabletPosters: StateFlow<List<PosterItem>> = _chineseTabletPosters.asStateFlow()
    
    private val _enReferralClipboardText = MutableStateFlow<ReferralClipboardText?>(null)
    val enReferralClipboardText: StateFlow<ReferralClipboardText?> = _enReferralClipboardText.asStateFlow()
    
    private val _cnReferralClipboardText = MutableStateFlow<ReferralClipboardText?>(null)
    val cnReferralClipboardText: StateFlow<ReferralClipboardText?> = _cnReferralClipboardText.asStateFlow()

    /**
     * Replaced on each full load from the cache manager's poster list and emptied by
     * clearPosterUIState; not touched by force or smart refresh.
     */
    private val _availablePosterNames = MutableStateFlow<List<String>>(emptyList())
    val availablePosterNames: StateFlow<List<String>> = _availablePosterNames.asStateFlow()
    
    // Locks guarding the loading state and each category's poster list
    private val loadingStateMutex = Mutex()
    /**
     * One lock per category, so appends to different categories never wait on each other while two
     * appends to the same category cannot both copy the same old list and lose one item. All four
     * filters are present, so the lookup in addPosterToCategory always finds a lock.
     */
    private val categoryMutexes = mapOf(
        PosterFilter.ENGLISH to Mutex(),
        PosterFilter.CHINESE to Mutex(),
        PosterFilter.ENGLISH_TABLET to Mutex(),
        PosterFilter.CHINESE_TABLET to Mutex()
    )

    init {
        // Observe user data changes
        viewModelScope.launch {
            // The collection lasts as long as viewModelScope, and a new UserInfoCollector is built
            // for every emitted value rather than reused.
            userViewModel.userData.collect { user ->
                UserInfoCollector(this@PosterViewModel).emit(user)
            }
        }
    }

    fun onUserLogin(userId: String) {
        // Only compares against the already-applied id; currentUserId is set later, inside the
        // coroutine, after the cache manager call succeeds.
        if (currentUserId == userId) {
            Napier.i("[PosterVM] User already set, skipping duplicate login")
            return
        }
        
        viewModelScope.launch {
            try {
                // If this throws, setCurrentUser is never reached and currentUserId stays
                // unchanged, so a later call with the same id tries again.
                posterCacheManager.onUserLogin(userId, false)
                setCurrentUser(userId)
                Napier.i("[PosterVM] User logged in successfully")
            } catch (e: Exception) {
                Napier.e("[PosterVM] Error handling user login: ${e.message}")
            }
        }
    }

    fun onUserLogout() {
        // The lists are emptied here and again inside setCurrentUser(null) when a user was set;
        // the referral clipboard texts are left as they were.
        viewModelScope.launch {
            try {
                posterCacheManager.onUserLogout()
                clearPosterUIState()
                setCurrentUser(null)
                Napier.i("[PosterVM] User logged out, cleared posters")
            } catch (e: Exception) {
                Napier.e("[PosterVM] Error handling user logout: ${e.message}")
            }
        }
    }

    fun setCurrentUser(userId: String?) {
        // Same id is a no-op, so no reload happens. Example: switching from user "a" to "b"
        // empties every list, then loads for "b"; switching to null empties and loads nothing.
        if (currentUserId != userId) {
            // Must be assigned before loading starts, because loadAllPostersWithIndividualLoading
            // reads currentUserId and returns early when it is null.
            currentUserId = userId
            posterCacheManager.setCurrentUser(userId)
            Napier.i("[PosterVM] User changed")
            clearPosterUIState()

            if (userId != null) {
                loadAllPostersWithPosterIdCheck()

                retrieveReferralEnglishClipboardText()
                retrieveReferralChineseClipboardText()
            }
        }
    }

    /**
     * Leaves the loading flag and both clipboard texts untouched.
     */
    private fun clearPosterUIState() {
        _englishPosters.value = emptyList()
        _chinesePosters.value = emptyList()
        _englishTabletPosters.value = emptyList()
        _chineseTabletPosters.value = emptyList()
        _availablePosterNames.value = emptyList()
    }

    /**
     * Copies the current list, appends and re-sorts by name before assigning a new list, so
     * collectors get a new value. Example: [B, D] plus C gives [B, C, D]. No duplicate check is
     * made, so adding the same item twice yields two entries.
     */
    internal suspend fun addPosterToCategory(filter: PosterFilter, posterItem: PosterItem) {
        val mutex = categoryMutexes[filter] ?: return
        mutex.withLock {
            when (filter) {
                PosterFilter.ENGLISH -> {
                    val list = _englishPosters.value.toMutableList()
                    list.add(posterItem)
                    _englishPosters.value = list.sortedBy { it.name }
                }
                PosterFilter.CHINESE -> {
                    val list = _chinesePosters.value.toMutableList()
                    list.add(posterItem)
                    _chinesePosters.value = list.sortedBy { it.name }
                }
                PosterFilter.ENGLISH_TABLET -> {
                    val list = _englishTabletPosters.value.toMutableList()
                    list.add(posterItem)
                    _englishTabletPosters.value = list.sortedBy { it.name }
                }
                PosterFilter.CHINESE_TABLET -> {
                    val list = _chineseTabletPosters.value.toMutableList()
                    list.add(posterItem)
                    _chineseTabletPosters.value = list.sortedBy { it.name }
                }
            }
        }
        // Runs after the category lock is released, so the category lock and the loading lock are
        // never held together.
        checkAndUpdateLoadingState()
    }

    // Hides the loading indicator as soon as any category has a poster
    internal suspend fun checkAndUpdateLoadingState() {
        loadingStateMutex.withLock {
            // Example: one English poster and nothing elsewhere gives total 1; if the flag is
            // still true it turns false. Holding the lock means only one caller sees the flag true
            // and logs the first-poster message.
            val total = _englishPosters.value.size + _chinesePosters.value.size +
                    _englishTabletPosters.value.size + _chineseTabletPosters.value.size
            if (total > 0 && _isLoadingPosters.value) {
                _isLoadingPosters.value = false
                Napier.i("[PosterVM] First individual poster loaded, showing UI (total: $total)")
            }
        }
    }

    /**
     * Replaces the whole list without taking the category lock and keeps the caller's order
     * instead of sorting by name.
     */
    internal fun updateCompleteCategoryPosters(filter: PosterFilter, allPosters: List<PosterItem>) {
        when (filter) {
            PosterFilter.ENGLISH -> _englishPosters.value = allPosters
            PosterFilter.CHINESE -> _chinesePosters.value = allPosters
            PosterFilter.ENGLISH_TABLET -> _englishTabletPosters.value = allPosters
            PosterFilter.CHINESE_TABLET -> _chineseTabletPosters.value = allPosters
        }
    }

    /**
     * Starts one category load on its own; it neither checks currentUserId nor touches the loading
     * flag.
     */
    internal fun loadPostersByFilterIndividually(filter: PosterFilter) {
        viewModelScope.launch {
            when (filter) {
                PosterFilter.ENGLISH -> loadPostersByFilterIndividuallyBody(PosterFilter.ENGLISH)
                PosterFilter.CHINESE -> loadPostersByFilterIndividuallyBody(PosterFilter.CHINESE)
                PosterFilter.ENGLISH_TABLET -> loadPostersByFilterIndividuallyBody(PosterFilter.ENGLISH_TABLET)
                PosterFilter.CHINESE_TABLET -> loadPostersByFilterIndividuallyBody(PosterFilter.CHINESE_TABLET)
            }
        }
    }

    private fun loadAllPostersWithIndividualLoading() {
        if (currentUserId == null) {
            Napier.w("[PosterVM] No user set, skipping poster load")
            return
        }

        viewModelScope.launch {
            try {
                _isLoadingPosters.value = true
                Napier.i("[PosterVM] Starting individual poster loading")

                // Re-points the cache manager at currentUserId before the ID check, so the check
                // and the list read below apply to this user.
                posterCacheManager.setCurrentUser(currentUserId)
                
                val posterIdsChanged = posterCacheManager.checkPosterIdsChanged()

                // When IDs are unchanged the lists are not cleared here, so already displayed
                // posters stay while the category loads run.
                if (!posterIdsChanged) {
                    Napier.i("[PosterVM] Poster IDs unchanged, loading from cache")
                } else {
                    Napier.i("[PosterVM] Poster IDs changed, clearing cache and reloading from API")
                    posterCacheManager.clearCurrentUserPosters()
                    clearPosterUIState()
                }
                
                // Read after any clear, so the published names match the state the category loads
                // start from.
                val posterNames = posterCacheManager.getAllPosterList()
                _availablePosterNames.value = posterNames.map { it.posterName }
                Napier.i("[PosterVM] Available posters: ${posterNames.size}")

                // The four categories load as separate child coroutines, and the loading flag is
                // cleared once all of them have finished.
                val jobs = listOf(
                    launch { loadPostersByFilterIndividuallyBody(PosterFilter.ENGLISH) },
                    launch { loadPostersByFilterIndividuallyBody(PosterFilter.CHINESE) },
                    launch { loadPostersByFilterIndividuallyBody(PosterFilter.ENGLISH_TABLET) },
                    launch { loadPostersByFilterIndividuallyBody(PosterFilter.CHINESE_TABLET) }
                )
                
                Napier.i("[PosterVM] Individual poster loading initiated for all categories")

                jobs.joinAll()
                // Reached only after all four category loads have finished, whether or not
                // checkAndUpdateLoadingState already cleared the flag.
                _isLoadingPosters.value = false

            } catch (e: Exception) {
                Napier.e("[PosterVM] Error in individual poster loading: ${e.message}")
                _isLoadingPosters.value = false
            }
        }
    }

    /**
     * Only delegates; the ID check itself lives in loadAllPostersWithIndividualLoading.
     */
    private fun loadAllPostersWithPosterIdCheck() {
        loadAllPostersWithIndividualLoading()
    }

    /**
     * Runs independently of poster loading; on failure the flow is reset to null, so an earlier
     * text does not remain shown.
     */
    private fun retrieveReferralEnglishClipboardText() {
        viewModelScope.launch {
            try {
                val text = apiService.getReferralSystemEnglishClipboardText()
                _enReferralClipboardText.value = text
                Napier.i("[PosterVM] - Referral English Clipboard Text: $text")
            } catch (e: Exception) {
                Napier.e("[PosterVM] - Error checking retrieving referral english clipboard text: ${e.message}")
                _enReferralClipboardText.value = null
            }
        }
    }

    /**
     * Same pattern as the English request, writing to the Chinese flow.
     */
    private fun retrieveReferralChineseClipboardText() {
        viewModelScope.launch {
            try {
                val text = apiService.getReferralSystemChineseClipboardText()
                _cnReferralClipboardText.value = text
                Napier.i("[PosterVM] - Chinese Referral Clipboard Text: $text")
            } catch (e: Exception) {
                Napier.e("[PosterVM] - Error checking retrieving chinese referral clipboard text: ${e.message}")
                _cnReferralClipboardText.value = null
            }
        }
    }

    /**
     * Unlike the full load, this skips the ID check and does not refresh availablePosterNames; it
     * always clears the cache and lists and reloads all four categories.
     */
    fun forceRefreshPosters() {
        if (currentUserId == null) {
            Napier.w("[PosterVM] No user set, skipping force poster refresh")
            return
        }
        
        viewModelScope.launch {
            try {
                _isLoadingPosters.value = true
                Napier.i("[PosterVM] Force refresh triggered with individual loading")

                posterCacheManager.clearCurrentUserPosters()

                clearPosterUIState()

                val jobs = listOf(
                    launch { loadPostersByFilterIndividuallyBody(PosterFilter.ENGLISH) },
                    launch { loadPostersByFilterIndividuallyBody(PosterFilter.CHINESE) },
                    launch { loadPostersByFilterIndividuallyBody(PosterFilter.ENGLISH_TABLET) },
                    launch { loadPostersByFilterIndividuallyBody(PosterFilter.CHINESE_TABLET) }
                )
                
                Napier.i("[PosterVM] Force refresh initiated with individual poster loading")

                jobs.joinAll()
                _isLoadingPosters.value = false
            } catch (e: Exception) {
                Napier.e("[PosterVM] Error during force poster refresh: ${e.message}")
                _isLoadingPosters.value = false
            }
        }
    }

    /**
     * Example: IDs unchanged and only the Chinese list empty gives shouldRefresh true, leaves the
     * loading flag off and reloads only CHINESE. IDs changed clears everything and reloads all
     * four.
     */
    fun smartRefreshPosters() {
        if (currentUserId == null) {
            Napier.w("[PosterVM] No user set, skipping smart poster refresh")
            return
        }
        
        viewModelScope.launch {
            try {

                val posterIdsChanged = posterCacheManager.checkPosterIdsChanged()

                // These emptiness flags are captured before any clear below, so they describe what
                // was displayed when the refresh started.
                val englishEmpty = _englishPosters.value.isEmpty()
                val chineseEmpty = _chinesePosters.value.isEmpty()
                val englishTabletEmpty = _englishTabletPosters.value.isEmpty()
                val chineseTabletEmpty = _chineseTabletPosters.value.isEmpty()
                
                val shouldRefresh = posterIdsChanged ||
                                  englishEmpty || 
                                  chineseEmpty || 
                                  englishTabletEmpty || 
                                  chineseTabletEmpty
                
                // A refresh is skipped while the loading flag is on, which keeps it from starting
                // loads alongside a running full or forced load.
                if (shouldRefresh && !_isLoadingPosters.value) {
                    Napier.i("[PosterVM] Smart refresh triggered with individual loading")

                    // The indicator is raised only when nothing is displayed, so partly filled
                    // categories stay visible during the refresh.
                    if (englishEmpty && chineseEmpty && 
                        englishTabletEmpty && chineseTabletEmpty) {
                        _isLoadingPosters.value = true
                    }

                    if (posterIdsChanged) {
                        posterCacheManager.clearCurrentUserPosters()
                        clearPosterUIState()
                    }

                    // After a cache clear every category is empty and must be reloaded
                    val jobs = mutableListOf<Job>()
                    if (posterIdsChanged || englishEmpty) {
                        jobs += launch { loadPostersByFilterIndividuallyBody(PosterFilter.ENGLISH) }
                    }
                    if (posterIdsChanged || chineseEmpty) {
                        jobs += launch { loadPostersByFilterIndividuallyBody(PosterFilter.CHINESE) }
                    }
                    if (posterIdsChanged || englishTabletEmpty) {
                        jobs += launch { loadPostersByFilterIndividuallyBody(PosterFilter.ENGLISH_TABLET) }
                    }
                    if (posterIdsChanged || chineseTabletEmpty) {
                        jobs += launch { loadPostersByFilterIndividuallyBody(PosterFilter.CHINESE_TABLET) }
                    }
                    
                    Napier.i("[PosterVM] Smart refresh initiated with individual poster loading")

                    jobs.joinAll()
                    _isLoadingPosters.value = false
                } else {
                    Napier.i("[PosterVM] Smart refresh skipped - poster IDs unchanged and all poster categories have content")
                }
            } catch (e: Exception) {
                Napier.e("[PosterVM] Error during smart poster refresh: ${e.message}")
                _isLoadingPosters.value = false
            }
        }
    }

    /**
     * Returns the read-only flow itself, so the caller keeps seeing later updates; expectedFilter
     * feeds only the log line.
     */
    fun getPostersForLanguageAndDevice(isEnglish: Boolean, isTablet: Boolean): StateFlow<List<PosterItem>> {
        val result = when {
            isEnglish && isTablet -> englishTabletPosters
            isEnglish && !isTablet -> englishPosters  
            !isEnglish && isTablet -> chineseTabletPosters
            else -> chinesePosters
        }

        val expectedFilter = when {
            isEnglish && isTablet -> "ENGLISH_TABLET"
            isEnglish && !isTablet -> "ENGLISH"
            !isEnglish && isTablet -> "CHINESE_TABLET"
            else -> "CHINESE"
        }

        Napier.i("[PosterVM] getPostersForLanguageAndDevice - isEnglish: $isEnglish, isTablet: $isTablet, expectedFilter: $expectedFilter")
        
        return result
    }

    /**
     * A snapshot of the current list, unlike getPostersForLanguageAndDevice, which returns a live
     * flow.
     */
    fun hasPostersForCurrentContext(isEnglish: Boolean, isTablet: Boolean): Boolean {
        return when {
            isEnglish && isTablet -> _englishTabletPosters.value.isNotEmpty()
            isEnglish && !isTablet -> _englishPosters.value.isNotEmpty()
            !isEnglish && isTablet -> _chineseTabletPosters.value.isNotEmpty()
            else -> _chinesePosters.value.isNotEmpty()
        }
    }

    override suspend fun initializeWithApi() {
        Napier.i("initializeWithApi [PosterVM] - CALLED")
        try {
            // Passes whatever id userData holds right now; null while currentUserId is already
            // null changes nothing.
            setCurrentUser(userViewModel.userData.value?.id)
            Napier.i("initializeWithApi [PosterVM] - COMPLETED")
        } catch (e: Exception) {
            Napier.e("Error during API initialization: ${e.message}")
        }
    }

    fun ensureUserContext() {
        // The null check happens before launching, and the coroutine does not re-check
        // currentUserId before calling setCurrentUser.
        if (currentUserId == null) {
            viewModelScope.launch {
                try {
                    val userData = userViewModel.userData.value
                    if (userData?.id != null) {
                        setCurrentUser(userData.id)
                    } else {
                        // userData is read again after this call; if it still has no id, the
                        // method ends without setting a user.
                        userViewModel.getUserInfo(false)
                        val refreshedUserData = userViewModel.userData.value
                        if (refreshedUserData?.id != null) {
                            setCurrentUser(refreshedUserData.id)
                        }
                    }
                } catch (e: Exception) {
                    Napier.e("[PosterVM] Error ensuring user context: ${e.message}")
                }
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Cancelling the scope also stops the userData collection started in init and any loads
        // still running.
        viewModelScope.cancel()
    }
}
