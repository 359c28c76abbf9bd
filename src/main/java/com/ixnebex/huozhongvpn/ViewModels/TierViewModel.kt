/*
 * Loads, pages and publishes the invitation and earnings histories of three tiers, with each tier
 * and history kind keeping its own cursor, accumulated list, has-more flag and retry counter. The
 * public entry points each launch a coroutine in viewModelScope and call one of the two generic
 * suspend loaders with a TierType. Those loaders pick that tier's fields, request one page after
 * the stored cursor, retry failed calls after a fixed delay, append the page and emit a Loading,
 * Success or Error state through the tier's StateFlow. When the auth flow reports a logout,
 * clearAllData resets every field and bumps a session counter so that loads already running drop
 * their results. refreshAllData allows one refresh at a time and hands the per-tier work to
 * RefreshAllTiersAction.
 */
package com.ixnebex.huozhongvpn.ViewModels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixnebex.huozhongvpn.Core.AppInitializationEvents
import com.ixnebex.huozhongvpn.FilterStateManager
import com.ixnebex.huozhongvpn.Network.APIService
import com.ixnebex.huozhongvpn.Network.TierEarningHistory
import com.ixnebex.huozhongvpn.Network.TierInvitationHistory
import com.ixnebex.huozhongvpn.auth.AuthenticationService
import io.github.aakira.napier.Napier
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.launch

/**
 * Holds six independent paging pipelines: invitation and earnings history for each of T1, T2 and
 * T3. Every pipeline is selected by a `when` over TierType, so a new tier needs a state flow, four
 * pagination fields, a branch in every `when` below and a reset block in clearAllData.
 */
class TierViewModel(
    private val apiService: APIService,
    private val authService: AuthenticationService,
    internal val filterStateManager: FilterStateManager
) : ViewModel() {

    // Tier 1 Invitation History
    private val _tierOneInvitationHistoryRecordsState = MutableStateFlow<InvitationHistoryRecordsState>(InvitationHistoryRecordsState.Idle)
    /**
     * Read-only view for the UI. It stays Idle until the first load and returns to Idle after
     * clearAllData.
     */
    val tierOneInvitationHistoryRecordsState:StateFlow<InvitationHistoryRecordsState> = _tierOneInvitationHistoryRecordsState.asStateFlow()

    // Tier 2 Invitation History
    private val _tierTwoInvitationHistoryRecordsState = MutableStateFlow<InvitationHistoryRecordsState>(InvitationHistoryRecordsState.Idle)
    val tierTwoInvitationHistoryRecordsState: StateFlow<InvitationHistoryRecordsState> =_tierTwoInvitationHistoryRecordsState.asStateFlow()

    // Tier 3 Invitation History
    private val _tierThreeInvitationHistoryRecordsState = MutableStateFlow<InvitationHistoryRecordsState>(InvitationHistoryRecordsState.Idle)
    val tierThreeInvitationHistoryRecordsState: StateFlow<InvitationHistoryRecordsState> =_tierThreeInvitationHistoryRecordsState.asStateFlow()


    // Tier 1 Invitation History Pagination
    private var tierOneLastInvitationHistoryId: String? = null
    /**
     * Owns every page fetched so far for this tier. States always receive a toList() copy, so
     * later clear() or addAll() calls do not change lists that have already been emitted.
     */
    private var tierOneAccumulatedHistory = mutableListOf<TierInvitationHistory>()
    /**
     * Starts true and turns false after an empty page, a page shorter than the limit, or a
     * load-more that used up its retries. While it is false, load-more calls for this tier return
     * without calling the API.
     */
    private var tierOneHasMoreHistory = true
    /**
     * Counts failed attempts for the log messages only. The retry limit itself is checked against
     * the loader's retryAttempt parameter.
     */
    private var tierOneRetryCount = 0

    // Tier 2 Invitation History Pagination
    private var tierTwoLastInvitationHistoryId: String? = null
    /**
     * Same four roles as the tier one fields above, kept separately for tier two.
     */
    private var tierTwoAccumulatedHistory = mutableListOf<TierInvitationHistory>()
    private var tierTwoHasMoreHistory = true
    private var tierTwoRetryCount = 0

    // Tier 3 Invitation History Pagination
    private var tierThreeLastInvitationHistoryId: String? = null
    /**
     * Same four roles again, for tier three.
     */
    private var tierThreeAccumulatedHistory = mutableListOf<TierInvitationHistory>()
    private var tierThreeHasMoreHistory = true
    private var tierThreeRetryCount = 0

    /**
     * Compared with retryAttempt, which starts at 0. With 5, one load makes at most 6 API calls:
     * the first call plus 5 retries.
     */
    private val maxRetries = 5 // Maximum retry attempts
    /**
     * Fixed wait before each retry. With 5 retries, a load that keeps failing takes at least 25
     * seconds of waiting before its final state is emitted.
     */
    private val retryDelayMs = 5000L // 5 seconds between retries


    /**
     * Kept for the login observer. Because it runs in viewModelScope, it is cancelled when the
     * ViewModel is cleared.
     */
    private var authStateObserverJob: Job? = null

    // Bumped by clearAllData, so loads begun before a logout stop before touching any tier state.
    private var historySession = 0

    // Tier 1 Earnings History
    private val _tierOneEarningsHistoryRecordsState = MutableStateFlow<EarningsHistoryRecordsState>(EarningsHistoryRecordsState.Idle)
    /**
     * Earnings counterpart of the invitation flows. It moves through Idle, Loading or
     * LoadingMoreEarningsHistoryRecords, then Success or Error.
     */
    val tierOneEarningsHistoryRecordsState:StateFlow<EarningsHistoryRecordsState> = _tierOneEarningsHistoryRecordsState.asStateFlow()

    // Tier 2 Earnings History
    private val _tierTwoEarningsHistoryRecordsState = MutableStateFlow<EarningsHistoryRecordsState>(EarningsHistoryRecordsState.Idle)
    val tierTwoEarningsHistoryRecordsState: StateFlow<EarningsHistoryRecordsState> =_tierTwoEarningsHistoryRecordsState.asStateFlow()

    // Tier 3 Earnings History
    private val _tierThreeEarningsHistoryRecordsState = MutableStateFlow<EarningsHistoryRecordsState>(EarningsHistoryRecordsState.Idle)
    val tierThreeEarningsHistoryRecordsState: StateFlow<EarningsHistoryRecordsState> =_tierThreeEarningsHistoryRecordsState.asStateFlow()

    // Earnings History Pagination - Tier 1
    private var tierOneLastEarningsHistoryId: String? = null
    /**
     * For earnings, the cursor is the last item's pointEarningId rather than a referralId.
     */
    private var tierOneEarningsAccumulatedHistory = mutableListOf<TierEarningHistory>()
    private var tierOneEarningsHasMoreHistory = true
    private var tierOneEarningsRetryCount = 0

    // Earnings History Pagination - Tier 2
    private var tierTwoLastEarningsHistoryId: String? = null
    private var tierTwoEarningsAccumulatedHistory = mutableListOf<TierEarningHistory>()
    private var tierTwoEarningsHasMoreHistory = true
    private var tierTwoEarningsRetryCount = 0

    // Earnings History Pagination - Tier 3
    private var tierThreeLastEarningsHistoryId: String? = null
    private var tierThreeEarningsAccumulatedHistory = mutableListOf<TierEarningHistory>()
    private var tierThreeEarningsHasMoreHistory = true
    private var tierThreeEarningsRetryCount = 0

    /**
     * True while a refreshAllData coroutine runs, and used as that method's re-entry guard.
     */
    private val _isRefreshing = MutableStateFlow(false)
    val isRefreshing:StateFlow<Boolean> = _isRefreshing.asStateFlow()

    /**
     * Two independent coroutines start here: a one-shot wait for post-auth initialisation, and the
     * logout observer.
     */
    init {
        viewModelScope.launch {
            Napier.d("[TierViewModel] - Init started, waiting for postAuthInitCompleted")

            // The filter and take(1) pass only the first true value to the collector and then end
            // the collection, so later emissions from this event source are ignored.
            AppInitializationEvents.postAuthInitCompleted
                .filter { it }
                .take(1)
                .collect(PostAuthInitCollector(this@TierViewModel))
        }
        // Starts without waiting for the post-auth signal, so logout clearing works even before
        // that signal arrives.
        startAuthStateObserver()

    }

    /**
     * Clear all cached data when user logs out
     */
    internal fun clearAllData() {
        // Runs on every logged-out value from the auth flow, so it can also run before any data
        // has been loaded.
        Napier.i("[TierViewModel] - Clearing all data due to logout")
        // Every loader compares its saved copy of this counter after each suspension. Incrementing
        // it before resetting the fields means a response that arrives later cannot write into the
        // freshly cleared lists or states.
        historySession++

        // Clear Tier 1 Invitation History
        tierOneAccumulatedHistory.clear()
        tierOneLastInvitationHistoryId = null
        tierOneHasMoreHistory = true
        tierOneRetryCount = 0
        // Moving back to Idle also lifts the duplicate-load guard. A load cut off by the session
        // check returns without touching its state, so without this reset the flow would stay in
        // Loading and block every later first attempt.
        _tierOneInvitationHistoryRecordsState.value = InvitationHistoryRecordsState.Idle

        // Clear Tier 2 Invitation History
        tierTwoAccumulatedHistory.clear()
        tierTwoLastInvitationHistoryId = null
        tierTwoHasMoreHistory = true
        tierTwoRetryCount = 0
        _tierTwoInvitationHistoryRecordsState.value = InvitationHistoryRecordsState.Idle

        // Clear Tier 3 Invitation History
        tierThreeAccumulatedHistory.clear()
        tierThreeLastInvitationHistoryId = null
        tierThreeHasMoreHistory = true
        tierThreeRetryCount = 0
        _tierThreeInvitationHistoryRecordsState.value = InvitationHistoryRecordsState.Idle

        // Clear Tier 1 Earnings History
        tierOneEarningsAccumulatedHistory.clear()
        tierOneLastEarningsHistoryId = null
        tierOneEarningsHasMoreHistory = true
        tierOneEarningsRetryCount = 0
        _tierOneEarningsHistoryRecordsState.value = EarningsHistoryRecordsState.Idle

        // Clear Tier 2 Earnings History
        tierTwoEarningsAccumulatedHistory.clear()
        tierTwoLastEarningsHistoryId = null
        tierTwoEarningsHasMoreHistory = true
        tierTwoEarningsRetryCount = 0
        _tierTwoEarningsHistoryRecordsState.value = EarningsHistoryRecordsState.Idle

        // Clear Tier 3 Earnings History
        tierThreeEarningsAccumulatedHistory.clear()
        tierThreeLastEarningsHistoryId = null
        tierThreeEarningsHasMoreHistory = true
        tierThreeEarningsRetryCount = 0
        _tierThreeEarningsHistoryRecordsState.value = EarningsHistoryRecordsState.Idle

        // A refresh coroutine still running sets the flag false again in its finally block.
        _isRefreshing.value = false
    }

    /**
     * Load more invitation history records for Tier 1
     */
    fun loadMoreTierOneInvitationHistoryRecords(days: Int, limit: Int) {
        // Returns at once. Whether anything is fetched depends on the guards in
        // retrieveInvitationHistory: a load already running, or hasMore being false, makes it a
        // no-op.
        viewModelScope.launch {
            retrieveInvitationHistory(com.ixnebex.huozhongvpn.ViewModels.TierType.T1, days, limit, isLoadMore = true)
        }
    }

    /**
     * Load more invitation history records for Tier 2
     */
    fun loadMoreTierTwoInvitationHistoryRecords(days: Int, limit: Int) {
        viewModelScope.launch {
            retrieveInvitationHistory(com.ixnebex.huozhongvpn.ViewModels.TierType.T2, days, limit, isLoadMore = true)
        }
    }

    /**
     * Load more invitation history records for Tier 3
     */
    fun loadMoreTierThreeInvitationHistoryRecords(days: Int, limit: Int) {
        viewModelScope.launch {
            retrieveInvitationHistory(com.ixnebex.huozhongvpn.ViewModels.TierType.T3, days, limit, isLoadMore = true)
        }
    }

    /**
     * Load more earnings history records for Tier 1
     */
    fun loadMoreTierOneEarningsHistoryRecords(days: Int, limit: Int) {
        // Like the invitation load-more calls, but it pages the earnings history with the
        // pointEarningId cursor.
        viewModelScope.launch {
            retrieveEarningsHistory(com.ixnebex.huozhongvpn.ViewModels.TierType.T1, days, limit, isLoadMore = true)
        }
    }

    /**
     * Load more earnings history records for Tier 2
     */
    fun loadMoreTierTwoEarningsHistoryRecords(days: Int, limit: Int) {
        viewModelScope.launch {
            retrieveEarningsHistory(com.ixnebex.huozhongvpn.ViewModels.TierType.T2, days, limit, isLoadMore = true)
        }
    }

    /**
     * Load more earnings history records for Tier 3
     */
    fun loadMoreTierThreeEarningsHistoryRecords(days: Int, limit: Int) {
        viewModelScope.launch {
            retrieveEarningsHistory(com.ixnebex.huozhongvpn.ViewModels.TierType.T3, days, limit, isLoadMore = true)
        }
    }

    /**
     * Start observing auth state
     */
    private fun startAuthStateObserver() {
        // Each collected value is handled in order. Only false values act; a true value leaves all
        // cached data alone.
        authStateObserverJob = viewModelScope.launch {
            authService.isLoggedIn().collect { isLoggedIn ->
                if (!isLoggedIn) {
                    Napier.i("[TierViewModel] - User logged out, clearing data")
                    // Clearing invalidates loads that are in flight through historySession. It
                    // does not cancel their coroutines, which stop at their next session check.
                    clearAllData()
                }
            }
        }
    }

    /**
     * Reloads all tiers, ignoring calls made while an earlier refresh is still marked as running.
     */
    fun refreshAllData() {
        // Reads the flag before launching. The flag is only set to true once the launched
        // coroutine starts running.
        if (_isRefreshing.value) {
            Napier.w("[TierViewModel] - Already refreshing, skipping")
            return
        }

        viewModelScope.launch {
            _isRefreshing.value = true

            try {
                // Returning from inside the try still runs the finally block, so the refreshing
                // flag is cleared on this path too.
                if (!authService.isLoggedIn().value) {
                    Napier.w("[TierViewModel] - User not logged in, skipping refresh")
                    return@launch
                }

                // Reset retry counts for Invitation History
                tierOneRetryCount = 0
                tierTwoRetryCount = 0
                tierThreeRetryCount = 0

                // Reset retry counts for Earnings History
                tierOneEarningsRetryCount = 0
                tierTwoEarningsRetryCount = 0
                tierThreeEarningsRetryCount = 0

                // coroutineScope suspends until every child started in it has finished, so the
                // success log and the finally block wait for all the work that
                // RefreshAllTiersAction launches in this scope.
                coroutineScope {
                    // Builds a RefreshAllTiersAction with this ViewModel and invokes it with the
                    // current coroutine scope as its only argument.
                    RefreshAllTiersAction(this@TierViewModel)(this)
                }

                Napier.i("[TierViewModel] - Refresh completed successfully")

            } catch (e: Exception) {
                // A failure from any work in the scope ends up here and is only logged. The tier
                // states keep whatever their loaders last emitted.
                Napier.e("[TierViewModel] - Error during refresh: ${e.message}")
            } finally {
                _isRefreshing.value = false
            }
        }
    }

    /**
     * Generic function to retrieve invitation history for any tier with retry support
     */
    internal suspend fun retrieveInvitationHistory(
        tierType: com.ixnebex.huozhongvpn.ViewModels.TierType,
        days: Int,
        limit: Int,
        isLoadMore: Boolean = false,
        retryAttempt: Int = 0
    ) {
        // Every `when` below selects the field set for one tier. The three branches must stay in
        // step, or a tier would read one tier's cursor and write another's state.
        val stateFlow = when (tierType) {
            com.ixnebex.huozhongvpn.ViewModels.TierType.T1 -> _tierOneInvitationHistoryRecordsState
            com.ixnebex.huozhongvpn.ViewModels.TierType.T2 -> _tierTwoInvitationHistoryRecordsState
            com.ixnebex.huozhongvpn.ViewModels.TierType.T3 -> _tierThreeInvitationHistoryRecordsState
        }

        // Holds a reference to the tier's own mutable list, so clear() and addAll() here change
        // that tier's field directly.
        val accumHist = when (tierType) {
            com.ixnebex.huozhongvpn.ViewModels.TierType.T1 -> tierOneAccumulatedHistory
            com.ixnebex.huozhongvpn.ViewModels.TierType.T2 -> tierTwoAccumulatedHistory
            com.ixnebex.huozhongvpn.ViewModels.TierType.T3 -> tierThreeAccumulatedHistory
        }

        // Used only in the log line below. The cursor actually sent is read again at the API call,
        // after the initial-load reset has run.
        val currentLastId = when (tierType) {
            com.ixnebex.huozhongvpn.ViewModels.TierType.T1 -> tierOneLastInvitationHistoryId
            com.ixnebex.huozhongvpn.ViewModels.TierType.T2 -> tierTwoLastInvitationHistoryId
            com.ixnebex.huozhongvpn.ViewModels.TierType.T3 -> tierThreeLastInvitationHistoryId
        }

        // Snapshot taken before any reset and checked only on load-more. An initial load ignores
        // it and sets the flag back to true.
        val hasMore = when (tierType) {
            com.ixnebex.huozhongvpn.ViewModels.TierType.T1 -> tierOneHasMoreHistory
            com.ixnebex.huozhongvpn.ViewModels.TierType.T2 -> tierTwoHasMoreHistory
            com.ixnebex.huozhongvpn.ViewModels.TierType.T3 -> tierThreeHasMoreHistory
        }

        // Saved so the checks after each suspension can tell whether clearAllData ran in the
        // meantime.
        val session = historySession
        Napier.i("[TierViewModel] - Retrieving ${tierType.name} Invitation History, isLoadMore=$isLoadMore, retryAttempt=$retryAttempt, currentState=${stateFlow.value}, hasMore=$hasMore, lastId=$currentLastId")

        // Prevent duplicate initial loads
        val currentState = stateFlow.value
        // Only a first attempt can be skipped. A retry passes even though its own first attempt
        // left the state in Loading or LoadingMore. For example, a load-more tapped during a
        // 5-second retry wait for the initial load does nothing.
        if (retryAttempt == 0 && (currentState is InvitationHistoryRecordsState.Loading || currentState is InvitationHistoryRecordsState.LoadingMoreInvitationHistoryRecords)) {
            Napier.w("[TierViewModel] - Already loading ${tierType.name}, skipping")
            return
        }

        // Don't load more if no more data
        if (isLoadMore && !hasMore) {
            // A load-more on a tier whose end has already been reached returns with no API call
            // and no state change.
            Napier.w("[TierViewModel] - No more data for ${tierType.name}, skipping")
            return
        }

        try {
            // Only set initial Loading/LoadingMore state on first attempt
            if (retryAttempt == 0) {
                if (isLoadMore) {
                    Napier.i("[TierViewModel] - Setting LoadingMoreInvitationHistoryRecords state, current accumulated size: ${accumHist.size}")
                    // Carries a copy of the items loaded so far, so the list can keep showing them
                    // while the next page loads.
                    stateFlow.value = InvitationHistoryRecordsState.LoadingMoreInvitationHistoryRecords(
                        accumHist.toList()
                    )
                } else {
                    // Clear data only on initial load
                    accumHist.clear()
                    // On an initial load the cursor becomes null, so the API call below starts
                    // from the first page.
                    when (tierType) {
                        com.ixnebex.huozhongvpn.ViewModels.TierType.T1 -> {
                            tierOneLastInvitationHistoryId = null
                            tierOneHasMoreHistory = true
                            tierOneRetryCount = 0
                        }
                        com.ixnebex.huozhongvpn.ViewModels.TierType.T2 -> {
                            tierTwoLastInvitationHistoryId = null
                            tierTwoHasMoreHistory = true
                            tierTwoRetryCount = 0
                        }
                        com.ixnebex.huozhongvpn.ViewModels.TierType.T3 -> {
                            tierThreeLastInvitationHistoryId = null
                            tierThreeHasMoreHistory = true
                            tierThreeRetryCount = 0
                        }
                    }
                    Napier.i("[TierViewModel] - Setting Loading state, cleared accumulated data")
                    // Only emitted after the list and cursor have been reset, so no state shows
                    // stale items together with Loading.
                    stateFlow.value = InvitationHistoryRecordsState.Loading
                }
            } else {
                // On retry, keep the loading state but don't reset data
                Napier.i("[TierViewModel] - Retry attempt $retryAttempt, state remains as ${stateFlow.value::class.simpleName}")
            }

            // On an initial load this is now null. On a load-more it is the last referralId from
            // the previous page, as a string.
            val lastId = when (tierType) {
                com.ixnebex.huozhongvpn.ViewModels.TierType.T1 -> tierOneLastInvitationHistoryId
                com.ixnebex.huozhongvpn.ViewModels.TierType.T2 -> tierTwoLastInvitationHistoryId
                com.ixnebex.huozhongvpn.ViewModels.TierType.T3 -> tierThreeLastInvitationHistoryId
            }
            Napier.i("[TierViewModel] - Calling API for ${tierType.name} with lastId=$lastId, attempt=${retryAttempt + 1}")

            // A null result counts as a failure and is retried. An empty list counts as a valid
            // end of data.
            val historyList = when (tierType) {
                com.ixnebex.huozhongvpn.ViewModels.TierType.T1 -> apiService.retrieveTierOneInvitationHistoryRecords(days, lastId, limit)
                com.ixnebex.huozhongvpn.ViewModels.TierType.T2 -> apiService.retrieveTierTwoInvitationHistoryRecords(days, lastId, limit)
                com.ixnebex.huozhongvpn.ViewModels.TierType.T3 -> apiService.retrieveTierThreeInvitationHistoryRecords(days, lastId, limit)
            }

            // Checked after the suspending API call. A logout during the call discards the result
            // without emitting anything.
            if (session != historySession) return
            Napier.i("[TierViewModel] - API returned ${historyList?.size} items for ${tierType.name}")

            when {
                // API call failed with null response
                historyList == null -> {
                    // With retryAttempt running from 0 to 5, the last allowed retry is the call
                    // made with retryAttempt 5. A null result at that point takes the give-up
                    // branch.
                    if (retryAttempt < maxRetries) {
                        // The incremented counter feeds only the warning text, for example "retry
                        // 3/5".
                        val newRetryCount = when (tierType) {
                            com.ixnebex.huozhongvpn.ViewModels.TierType.T1 -> ++tierOneRetryCount
                            com.ixnebex.huozhongvpn.ViewModels.TierType.T2 -> ++tierTwoRetryCount
                            com.ixnebex.huozhongvpn.ViewModels.TierType.T3 -> ++tierThreeRetryCount
                        }
                        Napier.w("[TierViewModel] - ${tierType.name} returned null (error), retry $newRetryCount/$maxRetries in ${retryDelayMs}ms")

                        // During this wait the state stays Loading or LoadingMore, which also
                        // blocks new first attempts for this tier.
                        delay(retryDelayMs)
                        // A logout during the delay ends the chain here, before another API call
                        // is made.
                        if (session != historySession) return
                        // Retries nest inside the same coroutine, up to five levels deep, so the
                        // original launch finishes only when the whole chain ends.
                        retrieveInvitationHistory(tierType, days, limit, isLoadMore, retryAttempt + 1)
                    } else {
                        // Giving up resets the counter, so the next call's logs start again from
                        // 1.
                        when (tierType) {
                            com.ixnebex.huozhongvpn.ViewModels.TierType.T1 -> tierOneRetryCount = 0
                            com.ixnebex.huozhongvpn.ViewModels.TierType.T2 -> tierTwoRetryCount = 0
                            com.ixnebex.huozhongvpn.ViewModels.TierType.T3 -> tierThreeRetryCount = 0
                        }

                        // A failed load-more keeps the pages already loaded and marks the end of
                        // data, so the UI stops asking for more instead of showing an error.
                        if (isLoadMore) {
                            when (tierType) {
                                com.ixnebex.huozhongvpn.ViewModels.TierType.T1 -> tierOneHasMoreHistory = false
                                com.ixnebex.huozhongvpn.ViewModels.TierType.T2 -> tierTwoHasMoreHistory = false
                                com.ixnebex.huozhongvpn.ViewModels.TierType.T3 -> tierThreeHasMoreHistory = false
                            }
                            stateFlow.value = InvitationHistoryRecordsState.Success(
                                data = accumHist.toList(),
                                hasMoreHistoryData = false
                            )
                            Napier.w("[TierViewModel] - ${tierType.name} max retries reached ($maxRetries attempts), no more data")
                        } else {
                            // Emit empty state on initial load
                            stateFlow.value = InvitationHistoryRecordsState.Success(
                                data = emptyList(),
                                hasMoreHistoryData = false
                            )
                        }

                        // Logged on both the load-more and the initial-load give-up paths.
                        Napier.i("[TierViewModel] - ${tierType.name} Invitation History is empty after retries (null response)")
                    }
                }

                // API call succeeded but returned empty list
                historyList.isEmpty() -> {
                    // An empty page means the previous page was the last one, even if that page
                    // was full.
                    when (tierType) {
                        com.ixnebex.huozhongvpn.ViewModels.TierType.T1 -> {
                            tierOneHasMoreHistory = false
                            tierOneRetryCount = 0
                        }
                        com.ixnebex.huozhongvpn.ViewModels.TierType.T2 -> {
                            tierTwoHasMoreHistory = false
                            tierTwoRetryCount = 0
                        }
                        com.ixnebex.huozhongvpn.ViewModels.TierType.T3 -> {
                            tierThreeHasMoreHistory = false
                            tierThreeRetryCount = 0
                        }
                    }
                    // On an initial load the list was cleared earlier, so this emits an empty
                    // Success. On a load-more it re-emits the pages already held.
                    stateFlow.value = InvitationHistoryRecordsState.Success(
                        data = accumHist.toList(),
                        hasMoreHistoryData = false
                    )
                    Napier.i("[TierViewModel] - ${tierType.name} returned empty list, no more data available")
                }

                // API call succeeded with data
                else -> {
                    // A successful page clears the counter, even if earlier attempts in this chain
                    // had failed.
                    when (tierType) {
                        com.ixnebex.huozhongvpn.ViewModels.TierType.T1 -> tierOneRetryCount = 0
                        com.ixnebex.huozhongvpn.ViewModels.TierType.T2 -> tierTwoRetryCount = 0
                        com.ixnebex.huozhongvpn.ViewModels.TierType.T3 -> tierThreeRetryCount = 0
                    }

                    // Appended in the order the API returned them, with no removal of duplicates
                    // across pages.
                    accumHist.addAll(historyList)

                    // The non-empty branch guarantees a last item exists. If a page ends with
                    // referralId 812, the next request is sent with cursor "812".
                    val newLastId = historyList[historyList.size - 1].referralId.toString()
                    // Compares the page size with the requested limit. With limit 20, a page of 20
                    // keeps paging on, while a page of 7 ends it. With limit 0, any non-empty page
                    // keeps it true.
                    val newHasMore = historyList.size >= limit

                    Napier.i("[TierViewModel] - After accumulation: total size=${accumHist.size}, newLastId=$newLastId, newHasMore=$newHasMore")

                    when (tierType) {
                        com.ixnebex.huozhongvpn.ViewModels.TierType.T1 -> {
                            tierOneLastInvitationHistoryId = newLastId
                            tierOneHasMoreHistory = newHasMore
                        }
                        com.ixnebex.huozhongvpn.ViewModels.TierType.T2 -> {
                            tierTwoLastInvitationHistoryId = newLastId
                            tierTwoHasMoreHistory = newHasMore
                        }
                        com.ixnebex.huozhongvpn.ViewModels.TierType.T3 -> {
                            tierThreeLastInvitationHistoryId = newLastId
                            tierThreeHasMoreHistory = newHasMore
                        }
                    }

                    // Always emit a new state with a copy of the accumulated list
                    stateFlow.value = InvitationHistoryRecordsState.Success(
                        data = accumHist.toList(),
                        hasMoreHistoryData = newHasMore
                    )

                    Napier.i("[TierViewModel] - ${tierType.name} Invitation History Retrieved: ${historyList.size} items, Total: ${accumHist.size}")
                }
            }

        } catch (e: Exception) {
            // An exception that arrives after clearAllData is dropped here, so no retry or error
            // state is applied to the cleared tier.
            if (session != historySession) return
            // Null results and exceptions share one retry budget through retryAttempt. Two nulls
            // followed by three exceptions, for example, leave one retry.
            if (retryAttempt < maxRetries) {
                val newRetryCount = when (tierType) {
                    com.ixnebex.huozhongvpn.ViewModels.TierType.T1 -> ++tierOneRetryCount
                    com.ixnebex.huozhongvpn.ViewModels.TierType.T2 -> ++tierTwoRetryCount
                    com.ixnebex.huozhongvpn.ViewModels.TierType.T3 -> ++tierThreeRetryCount
                }
                Napier.w("[TierViewModel] - ${tierType.name} exception: ${e.message}, retry $newRetryCount/$maxRetries in ${retryDelayMs}ms")

                delay(retryDelayMs)
                if (session != historySession) return
                // Repeats the call with the same days, limit and isLoadMore values. The cursor is
                // read fresh inside that call.
                retrieveInvitationHistory(tierType, days, limit, isLoadMore, retryAttempt + 1)
            } else {
                when (tierType) {
                    com.ixnebex.huozhongvpn.ViewModels.TierType.T1 -> tierOneRetryCount = 0
                    com.ixnebex.huozhongvpn.ViewModels.TierType.T2 -> tierTwoRetryCount = 0
                    com.ixnebex.huozhongvpn.ViewModels.TierType.T3 -> tierThreeRetryCount = 0
                }

                // As with null results, a load-more that keeps failing hides the error and leaves
                // the earlier pages visible, with paging stopped.
                if (isLoadMore) {
                    when (tierType) {
                        com.ixnebex.huozhongvpn.ViewModels.TierType.T1 -> tierOneHasMoreHistory = false
                        com.ixnebex.huozhongvpn.ViewModels.TierType.T2 -> tierTwoHasMoreHistory = false
                        com.ixnebex.huozhongvpn.ViewModels.TierType.T3 -> tierThreeHasMoreHistory = false
                    }
                    stateFlow.value = InvitationHistoryRecordsState.Success(
                        data = accumHist.toList(),
                        hasMoreHistoryData = false
                    )
                    Napier.e("[TierViewModel] - ${tierType.name} error after $maxRetries retries: ${e.message}")
                } else {
                    val errorMessage = e.message ?: "Unknown error"
                    // Error is reached only by an initial load whose attempts all threw. A run of
                    // null results ends in an empty Success instead.
                    stateFlow.value = InvitationHistoryRecordsState.Error(errorMessage)
                    Napier.e("[TierViewModel] - Error on initial load after $maxRetries retries: ${e.message}")
                }
            }
        }
    }

    // ==================== EARNINGS HISTORY FUNCTIONS ====================

    /**
     * Generic function to retrieve earnings history for any tier with retry support
     */
    internal suspend fun retrieveEarningsHistory(
        tierType: com.ixnebex.huozhongvpn.ViewModels.TierType,
        days: Int,
        limit: Int,
        isLoadMore: Boolean = false,
        retryAttempt: Int = 0
    ) {
        // Same control flow as retrieveInvitationHistory, but over the earnings flows, lists,
        // cursors and counters.
        val stateFlow = when (tierType) {
            com.ixnebex.huozhongvpn.ViewModels.TierType.T1 -> _tierOneEarningsHistoryRecordsState
            com.ixnebex.huozhongvpn.ViewModels.TierType.T2 -> _tierTwoEarningsHistoryRecordsState
            com.ixnebex.huozhongvpn.ViewModels.TierType.T3 -> _tierThreeEarningsHistoryRecordsState
        }

        // Refers to the tier's own earnings list, so changes here are seen by later pages and by
        // clearAllData.
        val accumHist = when (tierType) {
            com.ixnebex.huozhongvpn.ViewModels.TierType.T1 -> tierOneEarningsAccumulatedHistory
            com.ixnebex.huozhongvpn.ViewModels.TierType.T2 -> tierTwoEarningsAccumulatedHistory
            com.ixnebex.huozhongvpn.ViewModels.TierType.T3 -> tierThreeEarningsAccumulatedHistory
        }

        val currentLastId = when (tierType) {
            com.ixnebex.huozhongvpn.ViewModels.TierType.T1 -> tierOneLastEarningsHistoryId
            com.ixnebex.huozhongvpn.ViewModels.TierType.T2 -> tierTwoLastEarningsHistoryId
            com.ixnebex.huozhongvpn.ViewModels.TierType.T3 -> tierThreeLastEarningsHistoryId
        }

        val hasMore = when (tierType) {
            com.ixnebex.huozhongvpn.ViewModels.TierType.T1 -> tierOneEarningsHasMoreHistory
            com.ixnebex.huozhongvpn.ViewModels.TierType.T2 -> tierTwoEarningsHasMoreHistory
            com.ixnebex.huozhongvpn.ViewModels.TierType.T3 -> tierThreeEarningsHasMoreHistory
        }

        // Session snapshot, compared after the API call, after each retry delay and in the catch
        // block.
        val session = historySession
        Napier.i("[TierViewModel] - Retrieving ${tierType.name} Earning History, isLoadMore=$isLoadMore, retryAttempt=$retryAttempt, currentState=${stateFlow.value}, hasMore=$hasMore, lastId=$currentLastId")

        // Prevent duplicate initial loads
        val currentState = stateFlow.value
        // The duplicate-load guard uses the earnings state types. A running invitation load for
        // the same tier does not block an earnings load.
        if (retryAttempt == 0 && (currentState is EarningsHistoryRecordsState.Loading || currentState is EarningsHistoryRecordsState.LoadingMoreEarningsHistoryRecords)) {
            Napier.w("[TierViewModel] - Already loading ${tierType.name}, skipping")
            return
        }

        // Don't load more if no more data
        if (isLoadMore && !hasMore) {
            Napier.w("[TierViewModel] - No more data for ${tierType.name}, skipping")
            return
        }

        try {
            // Only set initial Loading/LoadingMore state on first attempt
            if (retryAttempt == 0) {
                if (isLoadMore) {
                    Napier.i("[TierViewModel] - Setting LoadingMoreEarningsHistoryRecords state, current accumulated size: ${accumHist.size}")
                    // Keeps the items already loaded visible while the next earnings page is
                    // requested.
                    stateFlow.value = EarningsHistoryRecordsState.LoadingMoreEarningsHistoryRecords(
                        accumHist.toList()
                    )
                } else {
                    // Clear data only on initial load
                    accumHist.clear()
                    // An initial earnings load always starts from a null cursor with paging
                    // re-enabled.
                    when (tierType) {
                        com.ixnebex.huozhongvpn.ViewModels.TierType.T1 -> {
                            tierOneLastEarningsHistoryId = null
                            tierOneEarningsHasMoreHistory = true
                            tierOneEarningsRetryCount = 0
                        }
                        com.ixnebex.huozhongvpn.ViewModels.TierType.T2 -> {
                            tierTwoLastEarningsHistoryId = null
                            tierTwoEarningsHasMoreHistory = true
                            tierTwoEarningsRetryCount = 0
                        }
                        com.ixnebex.huozhongvpn.ViewModels.TierType.T3 -> {
                            tierThreeLastEarningsHistoryId = null
                            tierThreeEarningsHasMoreHistory = true
                            tierThreeEarningsRetryCount = 0
                        }
                    }
                    Napier.i("[TierViewModel] - Setting Loading state, cleared accumulated data")
                    stateFlow.value = EarningsHistoryRecordsState.Loading
                }
            } else {
                // On retry, keep the loading state but don't reset data
                Napier.i("[TierViewModel] - Retry attempt $retryAttempt, state remains as ${stateFlow.value::class.simpleName}")
            }

            // Read after the reset above, so an initial load sends null here.
            val lastId = when (tierType) {
                com.ixnebex.huozhongvpn.ViewModels.TierType.T1 -> tierOneLastEarningsHistoryId
                com.ixnebex.huozhongvpn.ViewModels.TierType.T2 -> tierTwoLastEarningsHistoryId
                com.ixnebex.huozhongvpn.ViewModels.TierType.T3 -> tierThreeLastEarningsHistoryId
            }
            Napier.i("[TierViewModel] - Calling API for ${tierType.name} with lastId=$lastId, attempt=${retryAttempt + 1}")

            // Each tier has its own API method. All three take days, the cursor and limit in that
            // order.
            val earningsList = when (tierType) {
                com.ixnebex.huozhongvpn.ViewModels.TierType.T1 -> apiService.retrieveTierOneEarningHistoryRecords(days, lastId, limit)
                com.ixnebex.huozhongvpn.ViewModels.TierType.T2 -> apiService.retrieveTierTwoEarningHistoryRecords(days, lastId, limit)
                com.ixnebex.huozhongvpn.ViewModels.TierType.T3 -> apiService.retrieveTierThreeEarningHistoryRecords(days, lastId, limit)
            }

            // A logout during the call drops the response before any earnings state changes.
            if (session != historySession) return
            Napier.i("[TierViewModel] - API returned ${earningsList?.size} items for ${tierType.name}")

            when {
                // API call failed with null response
                earningsList == null -> {
                    // Gives the same up-to-6-call budget as the invitation history, with a
                    // 5-second wait between calls.
                    if (retryAttempt < maxRetries) {
                        val newRetryCount = when (tierType) {
                            com.ixnebex.huozhongvpn.ViewModels.TierType.T1 -> ++tierOneEarningsRetryCount
                            com.ixnebex.huozhongvpn.ViewModels.TierType.T2 -> ++tierTwoEarningsRetryCount
                            com.ixnebex.huozhongvpn.ViewModels.TierType.T3 -> ++tierThreeEarningsRetryCount
                        }
                        Napier.w("[TierViewModel] - ${tierType.name} returned null (error), retry $newRetryCount/$maxRetries in ${retryDelayMs}ms")

                        delay(retryDelayMs)
                        if (session != historySession) return
                        // Recurses with retryAttempt + 1. The session check just above makes sure
                        // the retry belongs to the current login.
                        retrieveEarningsHistory(tierType, days, limit, isLoadMore, retryAttempt + 1)
                    } else {
                        when (tierType) {
                            com.ixnebex.huozhongvpn.ViewModels.TierType.T1 -> tierOneEarningsRetryCount = 0
                            com.ixnebex.huozhongvpn.ViewModels.TierType.T2 -> tierTwoEarningsRetryCount = 0
                            com.ixnebex.huozhongvpn.ViewModels.TierType.T3 -> tierThreeEarningsRetryCount = 0
                        }

                        // The give-up branch keeps earlier earnings pages and stops paging.
                        if (isLoadMore) {
                            when (tierType) {
                                com.ixnebex.huozhongvpn.ViewModels.TierType.T1 -> tierOneEarningsHasMoreHistory = false
                                com.ixnebex.huozhongvpn.ViewModels.TierType.T2 -> tierTwoEarningsHasMoreHistory = false
                                com.ixnebex.huozhongvpn.ViewModels.TierType.T3 -> tierThreeEarningsHasMoreHistory = false
                            }
                            stateFlow.value = EarningsHistoryRecordsState.Success(
                                data = accumHist.toList(),
                                hasMoreHistoryData = false
                            )
                            Napier.w("[TierViewModel] - ${tierType.name} max retries reached ($maxRetries attempts), no more data")
                        } else {
                            // Emit empty state on initial load
                            stateFlow.value = EarningsHistoryRecordsState.Success(
                                data = emptyList(),
                                hasMoreHistoryData = false
                            )
                        }

                        Napier.i("[TierViewModel] - ${tierType.name} Earnings History is empty after retries (null response)")
                    }
                }

                // API call succeeded but returned empty list
                earningsList.isEmpty() -> {
                    // An empty earnings page ends paging for this tier and emits whatever is
                    // already accumulated.
                    when (tierType) {
                        com.ixnebex.huozhongvpn.ViewModels.TierType.T1 -> {
                            tierOneEarningsHasMoreHistory = false
                            tierOneEarningsRetryCount = 0
                        }
                        com.ixnebex.huozhongvpn.ViewModels.TierType.T2 -> {
                            tierTwoEarningsHasMoreHistory = false
                            tierTwoEarningsRetryCount = 0
                        }
                        com.ixnebex.huozhongvpn.ViewModels.TierType.T3 -> {
                            tierThreeEarningsHasMoreHistory = false
                            tierThreeEarningsRetryCount = 0
                        }
                    }
                    stateFlow.value = EarningsHistoryRecordsState.Success(
                        data = accumHist.toList(),
                        hasMoreHistoryData = false
                    )
                    Napier.i("[TierViewModel] - ${tierType.name} returned empty list, no more data available")
                }

                // API call succeeded with data
                else -> {
                    when (tierType) {
                        com.ixnebex.huozhongvpn.ViewModels.TierType.T1 -> tierOneEarningsRetryCount = 0
                        com.ixnebex.huozhongvpn.ViewModels.TierType.T2 -> tierTwoEarningsRetryCount = 0
                        com.ixnebex.huozhongvpn.ViewModels.TierType.T3 -> tierThreeEarningsRetryCount = 0
                    }

                    // Add items to accumulated list
                    accumHist.addAll(earningsList)

                    // The last item's pointEarningId becomes the next cursor. If the last item has
                    // pointEarningId 3051, the next request asks for records after "3051".
                    val newLastId = earningsList[earningsList.size - 1].pointEarningId.toString()
                    // Same rule as the invitation history: only a full page keeps paging on.
                    val newHasMore = earningsList.size >= limit

                    Napier.i("[TierViewModel] - After accumulation: total size=${accumHist.size}, newLastId=$newLastId, newHasMore=$newHasMore")

                    when (tierType) {
                        com.ixnebex.huozhongvpn.ViewModels.TierType.T1 -> {
                            tierOneLastEarningsHistoryId = newLastId
                            tierOneEarningsHasMoreHistory = newHasMore
                        }
                        com.ixnebex.huozhongvpn.ViewModels.TierType.T2 -> {
                            tierTwoLastEarningsHistoryId = newLastId
                            tierTwoEarningsHasMoreHistory = newHasMore
                        }
                        com.ixnebex.huozhongvpn.ViewModels.TierType.T3 -> {
                            tierThreeLastEarningsHistoryId = newLastId
                            tierThreeEarningsHasMoreHistory = newHasMore
                        }
                    }

                    // Always emit a new state with a copy of the accumulated list
                    stateFlow.value = EarningsHistoryRecordsState.Success(
                        data = accumHist.toList(),
                        hasMoreHistoryData = newHasMore
                    )

                    Napier.i("[TierViewModel] - ${tierType.name} Earning History Retrieved: ${earningsList.size} items, Total: ${accumHist.size}")
                }
            }

        } catch (e: Exception) {
            // Errors from a load that belongs to an older session are ignored.
            if (session != historySession) return
            if (retryAttempt < maxRetries) {
                val newRetryCount = when (tierType) {
                    com.ixnebex.huozhongvpn.ViewModels.TierType.T1 -> ++tierOneEarningsRetryCount
                    com.ixnebex.huozhongvpn.ViewModels.TierType.T2 -> ++tierTwoEarningsRetryCount
                    com.ixnebex.huozhongvpn.ViewModels.TierType.T3 -> ++tierThreeEarningsRetryCount
                }
                Napier.w("[TierViewModel] - ${tierType.name} exception: ${e.message}, retry $newRetryCount/$maxRetries in ${retryDelayMs}ms")

                delay(retryDelayMs)
                if (session != historySession) return
                // The retry stays in this coroutine, so the state remains Loading or LoadingMore
                // until the chain finishes.
                retrieveEarningsHistory(tierType, days, limit, isLoadMore, retryAttempt + 1)
            } else {
                when (tierType) {
                    com.ixnebex.huozhongvpn.ViewModels.TierType.T1 -> tierOneEarningsRetryCount = 0
                    com.ixnebex.huozhongvpn.ViewModels.TierType.T2 -> tierTwoEarningsRetryCount = 0
                    com.ixnebex.huozhongvpn.ViewModels.TierType.T3 -> tierThreeEarningsRetryCount = 0
                }

                // A load-more whose attempts all threw still ends in Success, with paging turned
                // off.
                if (isLoadMore) {
                    when (tierType) {
                        com.ixnebex.huozhongvpn.ViewModels.TierType.T1 -> tierOneEarningsHasMoreHistory = false
                        com.ixnebex.huozhongvpn.ViewModels.TierType.T2 -> tierTwoEarningsHasMoreHistory = false
                        com.ixnebex.huozhongvpn.ViewModels.TierType.T3 -> tierThreeEarningsHasMoreHistory = false
                    }
                    stateFlow.value = EarningsHistoryRecordsState.Success(
                        data = accumHist.toList(),
                        hasMoreHistoryData = false
                    )
                    Napier.e("[TierViewModel] - ${tierType.name} error after $maxRetries retries: ${e.message}")
                } else {
                    // Falls back to a fixed message when the exception has no message, so Error
                    // always carries a string.
                    val errorMessage = e.message ?: "Unknown error"
                    stateFlow.value = EarningsHistoryRecordsState.Error(errorMessage)
                    Napier.e("[TierViewModel] - Error on initial load after $maxRetries retries: ${e.message}")
                }
            }
        }
    }

    // ==================== PUBLIC FUNCTIONS ====================

    fun retrieveTierOneEarningsHistoryRecords(days: Int, limit: Int, isLoadingMoreHistory: Boolean = false) {
        // With the default isLoadingMoreHistory of false, this clears tier one's earnings pages
        // and reloads them from the start. With true, it behaves like
        // loadMoreTierOneEarningsHistoryRecords.
        viewModelScope.launch {
            retrieveEarningsHistory(com.ixnebex.huozhongvpn.ViewModels.TierType.T1, days, limit, isLoadingMoreHistory)
        }
    }

    /**
     * An initial call is ignored while any tier one invitation load is still in progress,
     * including its retry waits.
     */
    fun retrieveTierOneInvitationHistoryRecords(days: Int, limit: Int, isLoadingMoreHistory: Boolean = false) {
        viewModelScope.launch {
            retrieveInvitationHistory(com.ixnebex.huozhongvpn.ViewModels.TierType.T1, days, limit, isLoadingMoreHistory)
        }
    }

    /**
     * Tier three earnings, with the same skip rules as the other tiers.
     */
    fun retrieveTierThreeEarningsHistoryRecords(days: Int, limit: Int, isLoadingMoreHistory: Boolean = false) {
        viewModelScope.launch {
            retrieveEarningsHistory(com.ixnebex.huozhongvpn.ViewModels.TierType.T3, days, limit, isLoadingMoreHistory)
        }
    }

    /**
     * Tier three invitations. Days and limit are passed straight to the API, and limit also sets
     * the page-size test for hasMore.
     */
    fun retrieveTierThreeInvitationHistoryRecords(days: Int, limit: Int, isLoadingMoreHistory: Boolean = false) {
        viewModelScope.launch {
            retrieveInvitationHistory(com.ixnebex.huozhongvpn.ViewModels.TierType.T3, days, limit, isLoadingMoreHistory)
        }
    }

    /**
     * Tier two earnings. Call it with isLoadingMoreHistory true only after an initial load has set
     * the cursor.
     */
    fun retrieveTierTwoEarningsHistoryRecords(days: Int, limit: Int, isLoadingMoreHistory: Boolean = false) {
        viewModelScope.launch {
            retrieveEarningsHistory(com.ixnebex.huozhongvpn.ViewModels.TierType.T2, days, limit, isLoadingMoreHistory)
        }
    }

    /**
     * Tier two invitations. A call with isLoadingMoreHistory true before any initial load requests
     * from a null cursor but keeps the list it already has.
     */
    fun retrieveTierTwoInvitationHistoryRecords(days: Int, limit: Int, isLoadingMoreHistory: Boolean = false) {
        viewModelScope.launch {
            retrieveInvitationHistory(com.ixnebex.huozhongvpn.ViewModels.TierType.T2, days, limit, isLoadingMoreHistory)
        }
    }

}
