/*
 * Every figure is a nullable StateFlow, where null means not loaded yet, and is filled by a
 * suspend fetch, most of them through fetchInto. The two init collectors and refreshAllData drive
 * these fetches, and clearAllData puts everything back to its starting value. Credit history is
 * paged separately for each CreditType. Its record in creditHistories is replaced with a copy
 * whenever the cursor changes, but the state flow and the accumulated list in that record are the
 * same objects across copies.
 */
package com.ixnebex.huozhongvpn.ViewModels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixnebex.huozhongvpn.Core.AppInitializationEvents
import com.ixnebex.huozhongvpn.FilterStateManager
import com.ixnebex.huozhongvpn.Network.APIService
import com.ixnebex.huozhongvpn.Network.CreditLimitValue
import com.ixnebex.huozhongvpn.Network.TierMetrics
import com.ixnebex.huozhongvpn.auth.AuthenticationService
import io.github.aakira.napier.Napier
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Fan club figures: metrics of the three tiers, fans, invitee, points earned and spent, the credit
 * limit, the point-history alert badge and the paged credit history (one list per language).
 * Everything loads once post-auth initialization completes and is cleared on logout.
 */
class FanClubViewModel(
    private val apiService: APIService,
    private val authService: AuthenticationService,
    internal val filterStateManager: FilterStateManager
) : ViewModel() {

    /**
     * Each tier holds null until its first fetch, and goes back to null in clearAllData.
     */
    private val _tierOneMetrics = MutableStateFlow<TierMetrics?>(null)
    val tierOneMetrics: StateFlow<TierMetrics?> = _tierOneMetrics.asStateFlow()
    private val _tierTwoMetrics = MutableStateFlow<TierMetrics?>(null)
    val tierTwoMetrics: StateFlow<TierMetrics?> = _tierTwoMetrics.asStateFlow()
    private val _tierThreeMetrics = MutableStateFlow<TierMetrics?>(null)
    val tierThreeMetrics: StateFlow<TierMetrics?> = _tierThreeMetrics.asStateFlow()

    // Null until the count arrives, so the screen can tell "not loaded" from zero.
    private val _totalFans = MutableStateFlow<Int?>(null)
    val totalFans: StateFlow<Int?> = _totalFans.asStateFlow()

    /**
     * Success is set only for a non-null referral. A null answer becomes Error("No applied
     * referral"), so the screen cannot tell it apart from a failed request by state type alone.
     */
    private val _inviteeNameState = MutableStateFlow<InviteeNameState>(InviteeNameState.Idle)
    val inviteeNameState: StateFlow<InviteeNameState> = _inviteeNameState.asStateFlow()

    private val _totalPointsEarned = MutableStateFlow<Long?>(null)
    val totalPointsEarned: StateFlow<Long?> = _totalPointsEarned.asStateFlow()
    private val _totalPointsSpent = MutableStateFlow<Long?>(null)
    val totalPointsSpent: StateFlow<Long?> = _totalPointsSpent.asStateFlow()

    private val _creditLimitValue = MutableStateFlow<CreditLimitValue?>(null)
    val creditLimitValue: StateFlow<CreditLimitValue?> = _creditLimitValue.asStateFlow()

    private val _pointAlertStatus = MutableStateFlow<PointAlertsState>(PointAlertsState.Idle)
    val pointAlertStatus: StateFlow<PointAlertsState> = _pointAlertStatus.asStateFlow()

    /**
     * Guards refreshAllData against starting a second run, and is also forced back to false in
     * clearAllData.
     */
    private val _isRefreshing = MutableStateFlow(false)
    val isRefreshing: StateFlow<Boolean> = _isRefreshing.asStateFlow()

    // One paging record per language; the cursor is the last pointHistoryId loaded.
    private val creditHistories = mutableMapOf(
        CreditType.EN to CreditHistoryData(MutableStateFlow(CreditHistoryState.Idle), mutableListOf(), null, true),
        CreditType.CN to CreditHistoryData(MutableStateFlow(CreditHistoryState.Idle), mutableListOf(), null, true)
    )
    /**
     * These read-only views wrap the MutableStateFlow objects created above. copy() on the data
     * class keeps the same state reference, so the views stay live, but putting a new
     * MutableStateFlow into a record would cut them off.
     */
    val enCreditHistoryState: StateFlow<CreditHistoryState> = creditHistories.getValue(CreditType.EN).state.asStateFlow()
    val cnCreditHistoryState: StateFlow<CreditHistoryState> = creditHistories.getValue(CreditType.CN).state.asStateFlow()

    init {
        // Each collector gets its own launch so that both run at once. isLoggedIn() is read with
        // .value below, so it is a StateFlow whose collect never returns.
        viewModelScope.launch {
            AppInitializationEvents.postAuthInitCompleted.collect(FanClubViewModelPostAuthCollector(this@FanClubViewModel))
        }
        viewModelScope.launch {
            authService.isLoggedIn().collect(FanClubAuthStateCollector(this@FanClubViewModel))
        }
    }

    /**
     * With showLoading the badge state passes through Loading first; without it the last result
     * stays shown until the new one arrives.
     */
    fun fetchPointAlerts(showLoading: Boolean = false) {
        viewModelScope.launch {
            if (showLoading) _pointAlertStatus.value = PointAlertsState.Loading
            try {
                // A null or empty list gives Success(false), and a list with any entry gives
                // Success(true).
                _pointAlertStatus.value = PointAlertsState.Success(!apiService.retrievePointHistoryAlerts().isNullOrEmpty())
            } catch (e: Exception) {
                Napier.e("[FanClubViewModel] - Failed to fetch point alerts: ${e.message}")
                _pointAlertStatus.value = PointAlertsState.Error(e.message ?: "Unknown error")
            }
        }
    }

    /**
     * A null answer is stored as null, which hides the value shown before. For points earned and
     * spent, a null response maps to null through the safe call.
     */
    suspend fun retrieveTierOneMetrics() = fetchInto(_tierOneMetrics, "tier one metrics") { apiService.retrieveTierOneMetrics() }
    suspend fun retrieveTierTwoMetrics() = fetchInto(_tierTwoMetrics, "tier two metrics") { apiService.retrieveTierTwoMetrics() }
    suspend fun retrieveTierThreeMetrics() = fetchInto(_tierThreeMetrics, "tier three metrics") { apiService.retrieveTierThreeMetrics() }
    suspend fun retrieveTotalFans() = fetchInto(_totalFans, "total fans") { apiService.retrieveTotalFans() }
    suspend fun retrieveTotalPointsEarned() = fetchInto(_totalPointsEarned, "points earned") { apiService.retrieveTotalPointEarned()?.totalEarnedPoints }
    suspend fun retrieveTotalPointsSpent() = fetchInto(_totalPointsSpent, "points spent") { apiService.retrieveTotalPointSpent()?.totalSpentPoints }
    suspend fun retrieveCreditLimitValue() = fetchInto(_creditLimitValue, "credit limit") { apiService.retrieveCreditLimitValue() }

    /**
     * A failed request keeps the value already shown.
     */
    private suspend fun <T> fetchInto(flow: MutableStateFlow<T?>, label: String, request: suspend () -> T?) {
        try {
            flow.value = request()
        } catch (e: Exception) {
            Napier.e("[FanClubViewModel] - Failed to retrieve $label: ${e.message}")
        }
    }

    /**
     * Loading is set on every call, so the last Success is hidden while the request runs.
     */
    suspend fun retrieveInviteeName() {
        _inviteeNameState.value = InviteeNameState.Loading
        try {
            val referral = apiService.retrieveInviteeName()
            _inviteeNameState.value = if (referral != null) InviteeNameState.Success(referral)
            else InviteeNameState.Error("No applied referral")
        } catch (e: Exception) {
            _inviteeNameState.value = InviteeNameState.Error(e.message ?: "Unknown error")
        }
    }

    suspend fun retrieveEnCreditHistory(days: Int, limit: Int, language: String) {
        retrieveEnCreditHistory(this, days, limit, language, false)
    }

    suspend fun retrieveCnCreditHistory(days: Int, limit: Int, language: String) {
        retrieveCnCreditHistory(this, days, limit, language, false)
    }

    /**
     * Refresh runs exactly the same call as the first retrieve.
     */
    suspend fun refreshEnCreditHistory(days: Int, limit: Int, language: String) {
        retrieveEnCreditHistory(days, limit, language)
    }

    suspend fun refreshCnCreditHistory(days: Int, limit: Int, language: String) {
        retrieveCnCreditHistory(days, limit, language)
    }

    /**
     * Launched in viewModelScope so the screen can call it without suspending. The caller is not
     * told when the page arrives.
     */
    fun loadMoreEnCreditHistory(days: Int, limit: Int, language: String) {
        viewModelScope.launch { retrieveEnCreditHistory(this@FanClubViewModel, days, limit, language, true) }
    }

    fun loadMoreCnCreditHistory(days: Int, limit: Int, language: String) {
        viewModelScope.launch { retrieveCnCreditHistory(this@FanClubViewModel, days, limit, language, true) }
    }

    /**
     * A first load starts over from the newest entry; a load-more appends the page after the
     * stored cursor. A page shorter than limit ends paging, and a load is skipped while another
     * one for the same language is running.
     */
    suspend fun retrieveCreditHistory(type: CreditType, days: Int, limit: Int, language: String, isLoadingMoreHistory: Boolean) {
        // Captured before the reset copy below. Because copy is shallow, clear and addAll on
        // history.accumulated still change the list of the stored record.
        val history = creditHistories.getValue(type)
        val state = history.state
        // Skips while either kind of load is running for this language, so a first load also waits
        // for a load-more that is still running.
        if (state.value is CreditHistoryState.Loading || state.value is CreditHistoryState.LoadingMoreHistory) return
        // Once a short page has set hasMore to false, load-more does nothing until a first load
        // resets it.
        if (isLoadingMoreHistory && !history.hasMore) return

        if (isLoadingMoreHistory) {
            // toList hands the screen a snapshot, so later addAll calls do not change a list it is
            // already showing.
            state.value = CreditHistoryState.LoadingMoreHistory(history.accumulated.toList())
        } else {
            history.accumulated.clear()
            creditHistories[type] = history.copy(lastId = null, hasMore = true)
            state.value = CreditHistoryState.Loading
        }
        // Read from the map, not from history, because history still holds the old cursor after
        // the reset. For example, if the last first load ended at lastId "57", reading
        // history.lastId would skip the newest page.
        val lastId = creditHistories.getValue(type).lastId
        try {
            val page = when (type) {
                CreditType.EN -> apiService.retrieveEnCreditHistory(days, lastId, limit, language)
                CreditType.CN -> apiService.retrieveCnCreditHistory(days, lastId, limit, language)
            } ?: throw IllegalStateException("No credit history returned")
            history.accumulated.addAll(page)
            // With limit 20, a page of 20 keeps hasMore true and a page of 7 ends paging. If the
            // last page has exactly 20 entries, one more request returns an empty page, and then
            // lastId falls back to the previous cursor.
            val hasMore = page.size >= limit
            creditHistories[type] = history.copy(
                lastId = page.lastOrNull()?.pointHistoryId?.toString() ?: lastId,
                hasMore = hasMore
            )
            // hasMore travels with the entries, so the screen knows whether to offer load-more.
            state.value = CreditHistoryState.Success(history.accumulated.toList(), hasMore)
        } catch (e: Exception) {
            Napier.e("[FanClubViewModel] - Failed to retrieve $type credit history: ${e.message}")
            // A failed load-more keeps the entries already shown.
            state.value = if (isLoadingMoreHistory) CreditHistoryState.Success(history.accumulated.toList(), history.hasMore)
            else CreditHistoryState.Error(e.message ?: "Unknown error")
        }
    }

    /**
     * A call made while a refresh is running does nothing.
     */
    fun refreshAllData() {
        // Checked before the launch, but the flag is only set inside the coroutine.
        if (_isRefreshing.value) return
        viewModelScope.launch {
            _isRefreshing.value = true
            try {
                // Returning when logged out still runs finally, so the flag is always cleared.
                if (!authService.isLoggedIn().value) return@launch
                // This launches its own coroutine and is not awaited, so isRefreshing can turn
                // false before the badge updates.
                fetchPointAlerts()
                // coroutineScope returns only when every coroutine started in it has finished. A
                // failure in one of them cancels the others and reaches the catch.
                coroutineScope { FanClubViewModelRefreshAll(this@FanClubViewModel).launchAll(this) }
            } catch (e: Exception) {
                Napier.e("[FanClubViewModel] - Error during refresh: ${e.message}")
            } finally {
                _isRefreshing.value = false
            }
        }
    }

    /**
     * Internal so the collector classes in this module can call it.
     */
    internal fun clearAllData() {
        _tierOneMetrics.value = null
        _tierTwoMetrics.value = null
        _tierThreeMetrics.value = null
        _totalFans.value = null
        _inviteeNameState.value = InviteeNameState.Idle
        _totalPointsEarned.value = null
        _totalPointsSpent.value = null
        _creditLimitValue.value = null
        _pointAlertStatus.value = PointAlertsState.Idle
        _isRefreshing.value = false
        // replaceAll keeps each record's state flow, so the exposed history views stay wired. Each
        // list is emptied in place, and the cursor is reset so the next load starts from the
        // newest entry.
        creditHistories.replaceAll { _, history ->
            history.accumulated.clear()
            history.state.value = CreditHistoryState.Idle
            history.copy(lastId = null, hasMore = true)
        }
    }
}
