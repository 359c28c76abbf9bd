/*
 * Holds the credit screen's state as state flows and fills them from the API service, using the
 * preferences storage as a cache for the balance and plans. Each public retrieve method launches
 * its private suspend loader in viewModelScope. The init block starts these loads on every
 * initialization event, and refreshData runs the balance, refund and plan loads together. An auth
 * observer resets the state when login ends. Redemption looks up the redeemed plan in the current
 * plan state, so plans must already be loaded for the success dialog to show one.
 */
package com.ixnebex.huozhongvpn.ViewModels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixnebex.huozhongvpn.Core.AppInitializationEvents
import com.ixnebex.huozhongvpn.Network.APIService
import com.ixnebex.huozhongvpn.Network.ApiState
import com.ixnebex.huozhongvpn.Network.CreditPlans
import com.ixnebex.huozhongvpn.Network.RefundAmount
import com.ixnebex.huozhongvpn.PreferencesStorage
import com.ixnebex.huozhongvpn.auth.AuthenticationService
import io.github.aakira.napier.Napier
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class CreditViewModel(
    private val apiService: APIService,
    private val authService: AuthenticationService,
    private val preferencesStorage: PreferencesStorage
) : ViewModel() {

    /**
     * Kept so onCleared can cancel the login observer; viewModelScope cancellation would also stop
     * it.
     */
    private var authStateObserverJob: Job? = null

    private val _refundAmount = MutableStateFlow<RefundAmount?>(null)
    val refundAmount: StateFlow<RefundAmount?> = _refundAmount

    private val _apiState = MutableStateFlow<ApiState>(ApiState.Idle)
    val apiState: StateFlow<ApiState> = _apiState

    private val _showRedeemDialog = MutableStateFlow(false)
    val showRedeemDialog: StateFlow<Boolean> = _showRedeemDialog

    // State for the confirmation dialog
    private val _showConfirmationDialog = MutableStateFlow(false)
    val showConfirmationDialog: StateFlow<Boolean> = _showConfirmationDialog.asStateFlow()

    private val _redeemedPlan = MutableStateFlow<CreditPlans?>(null)
    val redeemedPlan: StateFlow<CreditPlans?> = _redeemedPlan

    private val _showLimitDialog = MutableStateFlow(false)
    val showLimitDialog: StateFlow<Boolean> = _showLimitDialog.asStateFlow()

    /**
     * Starts true, so loading shows until the first refund load that uses showLoading finishes.
     */
    private val _isLoadingViewModel = MutableStateFlow(true)
    val isLoadingViewModel: StateFlow<Boolean> = _isLoadingViewModel

    private val _isRefreshing = MutableStateFlow(false)
    val isRefreshing: StateFlow<Boolean> = _isRefreshing.asStateFlow()
    private val _showRedeemFailDialog = MutableStateFlow(false)
    val showRedeemFailDialog: StateFlow<Boolean> = _showRedeemFailDialog.asStateFlow()

    private val _creditPlanState =
        kotlinx.coroutines.flow.MutableStateFlow<CreditPlanState>(CreditPlanState.Idle)
    val creditPlanState: kotlinx.coroutines.flow.StateFlow<CreditPlanState> =
        _creditPlanState.asStateFlow()


    /**
     * Start observing authentication state
     */
    private fun startAuthStateObserver() {
        authStateObserverJob = viewModelScope.launch {
            authService.isLoggedIn().collect { isLoggedIn ->
                Napier.i("[CreditViewModel] - Auth state changed: isLoggedIn = $isLoggedIn")
                // Only a false emission changes state; true emissions are just logged, and
                // reloading comes from the init event flow or refreshData.
                if (!isLoggedIn) {
                    // The limit dialog and redeem-fail dialog flags are not touched by this reset.
                    clearCreditData()
                }
            }
        }
    }

    /**
     * Clear all credit data
     */
    private fun clearCreditData() {
        Napier.i("[CreditViewModel] - Clearing credit data due to logout")
        _refundAmount.value = null
        _apiState.value = ApiState.Idle
        _showRedeemDialog.value = false
        _showConfirmationDialog.value = false // Also reset confirmation dialog
        _redeemedPlan.value = null
        // Set back to true, so after logout the loading state holds until the next refund load
        // with showLoading ends.
        _isLoadingViewModel.value = true
        _isRefreshing.value = false
        _creditPlanState.value = CreditPlanState.Idle
        _creditState.value = CreditPointBalanceState.Idle
    }

    /**
     * Passing false updates the refund amount without touching the loading flag.
     */
    fun obtainRefundAmount(showLoading: Boolean = true) {
        viewModelScope.launch { loadRefundAmount(showLoading) }
    }

    private suspend fun loadRefundAmount(showLoading: Boolean) {
        run {
            try {
                if (showLoading) _isLoadingViewModel.value = true

                // The inner catch absorbs API failures, leaving the amount null as after logout,
                // so the outer finally always runs without an error escaping.
                try {
                    val response = apiService.retrieveRefundAmount()
                    _refundAmount.value = response
                    Napier.i("[CreditViewModel] - Refund Amount: ${_refundAmount.value}")
                } catch (e: Exception) {
                    Napier.e("[CreditViewModel] Failed to retrieve refund amount: ${e.message}")
                    _refundAmount.value = null
                }
            } finally {
                // Only clears the flag if this call set it; with showLoading false, an earlier
                // true value stays.
                if (showLoading) _isLoadingViewModel.value = false
            }
        }
    }

    fun showConfirmationDialog() {
        _showConfirmationDialog.value = true
    }

    fun hideConfirmationDialog() {
        _showConfirmationDialog.value = false
    }

    fun showLimitDialog() {
        _showLimitDialog.value = true
    }

    fun hideLimitDialog() {
        _showLimitDialog.value = false
    }



    override fun onCleared() {
        super.onCleared()
        authStateObserverJob?.cancel()
    }

    /**
     * Opens the success dialog without setting a plan, unlike redeemCreditItems, which sets both.
     */
    fun onRedeemSuccess() {
        _showRedeemDialog.value = true
    }

    fun dismissDialog() {
        // The plan is cleared together with the dialog so a later dialog cannot show a stale plan.
        _showRedeemDialog.value = false
        _redeemedPlan.value = null
    }

    /**
     * Moves apiState from Loading to Success or Error; a null response and a thrown exception both
     * count as failure and open the fail dialog.
     */
    fun redeemCreditItems(redemptionId: Long) {
        viewModelScope.launch {
            _apiState.value = ApiState.Loading

            try {
                val response = apiService.claimCreditItem(redemptionId)
                if (response != null) {
                    _apiState.value = ApiState.Success

                    // Find the redeemed plan from the current available plans
                    val plan = when (val planState = _creditPlanState.value) {
                        is CreditPlanState.Success -> {
                            planState.data.find { it.redemptionId == redemptionId }
                        }

                        else -> null
                    }

                    _redeemedPlan.value = plan
                    _showRedeemDialog.value = true
                    // Reloads the balance so the spent points show; the plan list is not reloaded
                    // here.
                    retrieveCreditBalance()

                    Napier.i("[CreditViewModel] - Redeem credit items successful: $response")
                } else {
                    _apiState.value = ApiState.Error("[CreditViewModel] Failed to redeem credit items")
                    _showRedeemFailDialog.value = true
                }
            } catch (e: Exception) {
                _apiState.value = ApiState.Error("[CreditViewModel] - User is not eligible to redeem credit items. Eligibility: ${e.message}")
                _showRedeemFailDialog.value = true
                Napier.e("[CreditViewModel] Failed to redeem credit items: ${e.message}")
            }
        }
    }

    fun dismissRedeemFailDialog() {
        _showRedeemFailDialog.value = false
    }

    /**
     * Must stay above the init block: properties and init run in textual order, and the observer
     * launched in init can reach clearCreditData, which writes this flow.
     */
    private val _creditState = MutableStateFlow<CreditPointBalanceState>(CreditPointBalanceState.Idle)
    val creditState: kotlinx.coroutines.flow.StateFlow<CreditPointBalanceState> = _creditState.asStateFlow()

    init {
        startAuthStateObserver()

        // Listen for initialization completion events
        viewModelScope.launch {
            // Every emission reloads plans and balance in separate coroutines with no order
            // between them; the refund amount loads only when the emitted value is true.
            AppInitializationEvents.postAuthInitCompleted.collect { shouldInitialize ->
                    retrieveCreditPlans()

                    retrieveCreditBalance()

                    if (shouldInitialize) {
                        obtainRefundAmount()
                    }
            }
        }
    }

    /**
     * Explicitly refresh/reload data from the API.
     * Loads fresh data in background and updates StateFlow when ready.
     * Sets isRefreshing during this operation.
     */
    fun refreshData() {
        // Skips a new refresh while the flag from a running one is still set.
        if (_isRefreshing.value) {
            Napier.w("[CreditViewModel] - Already refreshing, skipping")
            return
        }

        viewModelScope.launch {
            _isRefreshing.value = true
            try {
                // Reads the current login value once; return@launch still runs the finally block,
                // so the flag is reset.
                if (!authService.isLoggedIn().value) {
                    Napier.w("[CreditViewModel] - User not logged in, skipping refresh")
                    return@launch
                }

                // Reload all data from server in parallel
                coroutineScope {
                    launch { loadCreditBalance() }
                    // Passing true also drives isLoadingViewModel during the refresh, alongside
                    // isRefreshing.
                    launch { loadRefundAmount(true) }
                    launch { loadCreditPlans() }
                }

                Napier.i("[CreditViewModel] - Refresh completed successfully")

            } catch (e: Exception) {
                Napier.e("[CreditViewModel] - Error during refresh: ${e.message}")
            } finally {
                _isRefreshing.value = false
            }
        }
    }

    fun retrieveCreditBalance() {
        viewModelScope.launch { loadCreditBalance() }
    }

    private suspend fun loadCreditBalance() {
        run {
            // Check for cached data
            val cachedBalance = preferencesStorage.getCreditBalance().takeIf { it > 0 }

            // Set state to Loading, providing cached data if available
            _creditState.value = CreditPointBalanceState.Loading(cachedBalance)
            try {
                val balance = apiService.retrieveCreditBalance()

                if (balance == null) {
                    // A null response keeps the cached balance in the Error state and leaves the
                    // stored balance unchanged.
                    _creditState.value = CreditPointBalanceState.Error("Failed to retrieve balance", cachedBalance)
                    Napier.e("[CreditViewModel] - Credit Point Balance: null")
                } else {
                    _creditState.value = CreditPointBalanceState.Success(balance)
                    // Only a successful balance is stored, and that becomes the cached value for
                    // the next load.
                    preferencesStorage.storeCreditBalance(balance.currentBalance)
                    Napier.i("[CreditViewModel] - Credit Point Balance: $balance")
                }
            } catch (e: Exception) {
                // Pass the error message and retain the cached balance in the Error state
                _creditState.value = CreditPointBalanceState.Error(e.message ?: "Unknown error", cachedBalance)
                Napier.e("[CreditViewModel] Failed: ${e.message}")
            }
        }
    }

    fun retrieveCreditPlans() {
        viewModelScope.launch { loadCreditPlans() }
    }

    private suspend fun loadCreditPlans() {
        run {
            Napier.w("[CreditViewModel] - Retrieving credit plans")
            try {
                // Try to get cached data first
                val cachedPlans = preferencesStorage.getCreditPlans()
                // An empty cache is passed as null, so the UI can tell no cached plans from an
                // empty list.
                _creditPlanState.value = CreditPlanState.Loading(cachedPlans.takeIf { it.isNotEmpty() })

                // Fetch new data
                val response = apiService.retrieveClaimableCreditsItem()
                when {
                    // Null and empty responses are both stored as an empty list, so the next load
                    // starts with Loading(null).
                    response.isNullOrEmpty() -> {
                        preferencesStorage.storeCreditPlans(emptyList())
                        _creditPlanState.value = CreditPlanState.Success(emptyList())
                    }

                    else -> {
                        _creditPlanState.value = CreditPlanState.Success(response)
                        preferencesStorage.storeCreditPlans(response)
                    }
                }
            } catch (e: Exception) {
                // On error: preserve cached data
                val cachedPlans = preferencesStorage.getCreditPlans()
                _creditPlanState.value = CreditPlanState.Error(
                    message = e.message ?: "Unable to load credit plans",
                    cachedCreditPlans = cachedPlans.takeIf { it.isNotEmpty() }
                )
                Napier.e("[CreditViewModel] - Error: ${e.message}", e)
            }
        }
    }
}
