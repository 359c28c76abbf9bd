/*
 * Holds the referral and promo-code state for the UI as StateFlows, filled by calls to APIService.
 * Public methods launch coroutines in viewModelScope, call the API and write the results into
 * private MutableStateFlows that screens collect. A redemption maps the server's status string
 * onto ApiState, PromoCodeStatus, eligibility and success flags, and dialog states go to one of
 * three flows chosen by ReferralRedeemContext. currentUserId is shared by the init collector,
 * ensureUserContext and the login and logout handlers. refreshScreenData sets up the user context
 * before running its four loads concurrently, and refreshData waits for that refresh's loading
 * flag to fall.
 */
package com.ixnebex.huozhongvpn.ViewModels

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.ixnebex.huozhongvpn.Core.AppInitializationEvents
import com.ixnebex.huozhongvpn.Network.APIService
import com.ixnebex.huozhongvpn.Network.ApiState
import com.ixnebex.huozhongvpn.Network.Promo
import com.ixnebex.huozhongvpn.Network.PromoCode
import com.ixnebex.huozhongvpn.Network.ReferralAlerts
import com.ixnebex.huozhongvpn.PromoCodeStatus
import com.ixnebex.huozhongvpn.ReferralRedeemContext
import com.ixnebex.huozhongvpn.ReferralRedemptionDialogStates

import io.github.aakira.napier.Napier

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ReferralViewModel(private val apiService: APIService) : ViewModel() {
    // Track current user to detect login/logout events
    private var currentUserId: String? = null

    /**
     * The signed-in user's own code: null until retrieveReferralCode gets a non-null result, and
     * set back to null by resetUserSpecificData.
     */
    private val _referralCode = MutableStateFlow<PromoCode?>(null)
    val referralCode: StateFlow<PromoCode?> = _referralCode.asStateFlow()
    /**
     * Three states: null means unknown (never checked, the check threw, or a reset).
     * redeemReferralCode fetches it before applying a code when it is null, then uses true or
     * false to choose between SELF/ERROR and USED.
     */
    private val _isReferralEligible = MutableStateFlow<Boolean?>(null)
    val isReferralEligible: StateFlow<Boolean?>
        get() = _isReferralEligible.asStateFlow()

    /**
     * Filled by redeemReferralAlerts; a null result or an exception both become an empty list, so
     * collectors never see null.
     */
    private val _referralAlert = MutableStateFlow<List<ReferralAlerts>>(emptyList())
    val referralAlert: StateFlow<List<ReferralAlerts>> = _referralAlert
    /**
     * Written by checkAndHandleSignupReferral (non-empty results only) and by redeemRefereeAlerts
     * after a successful redemption.
     */
    private val _refereeAlert = MutableStateFlow<List<ReferralAlerts>>(emptyList())
    val refereeAlert: StateFlow<List<ReferralAlerts>> = _refereeAlert

    private val _redeemStatus = MutableStateFlow<String?>(null)
    val redeemStatus: StateFlow<String?>
        get() = _redeemStatus
    /**
     * The last applyPromoCode response. After an exception it holds a made-up Promo("FAILED",
     * message). A null response leaves the previous value in place, because the redemption start
     * does not clear it.
     */
    private val _redeemPromo = MutableStateFlow<Promo?>(null)
    val redeemPromo: StateFlow<Promo?> = _redeemPromo

    /**
     * null before any attempt and after resetRedeemStatus; true only for the "success" status.
     */
    private val _isRedeemSuccessful = MutableStateFlow<Boolean?>(null)

    private val _promoCodeStatus = MutableStateFlow<PromoCodeStatus?>(null)
    val promoCodeState: StateFlow<PromoCodeStatus?> = _promoCodeStatus.asStateFlow()

    /**
     * Redemption progress: Idle, then Loading when redeemReferralCode starts, then Success or
     * Error with a message. resetRedeemStatus returns it to Idle.
     */
    private val _apiState = MutableStateFlow<ApiState>(ApiState.Idle)
    val apiState: StateFlow<ApiState> = _apiState



    val isRedeemSuccessful: StateFlow<Boolean?>
        get() = _isRedeemSuccessful.asStateFlow()

    // Loading states
    private val _isLoadingReferralList = MutableStateFlow(false)
    /**
     * Only redeemReferralAlerts raises this flag, and only for the duration of its
     * retrieveReferralAlerts call.
     */
    val isLoadingReferralList: StateFlow<Boolean> = _isLoadingReferralList.asStateFlow()

    // Referral list state
    private val _refereeListState = MutableStateFlow<RefereeListState>(RefereeListState.Idle)
    /**
     * Moves Idle, then Loading, then Success(list) or Error(message) on each retrieveRefereeList
     * call.
     */
    val refereeListState: StateFlow<RefereeListState> = _refereeListState.asStateFlow()

    /**
     * Starts true so the UI shows loading before the first refresh finishes. Only
     * refreshScreenData's finally block and refreshData write it, and refreshData waits for it to
     * turn false.
     */
    private val _isLoadingViewModel = MutableStateFlow(true)
    val isLoadingViewModel: StateFlow<Boolean> = _isLoadingViewModel

    /**
     * Collects for the lifetime of viewModelScope, so every true emission fetches the user again
     * and overwrites currentUserId. If the API returns no user, currentUserId becomes null.
     */
    init {
        // Use the Flow property from AppInitializationEvents
        viewModelScope.launch {
            AppInitializationEvents.postAuthInitCompleted.collect { isCompleted ->
                if (isCompleted) {
                    // User session is initialized, retrieve user info now
                    val userInfo = apiService.retrieveUserInformation()
                    currentUserId = userInfo?.id
                }
            }
        }
    }

    // State flows for dialog handling
    private val _currentRedeemContext = MutableStateFlow<ReferralRedeemContext?>(null)
    /**
     * The screen that started the latest redemption. It is set at the start of redeemReferralCode
     * and cleared by resetRedeemStatus; onUserLogin checks it for DEEPLINK.
     */
    val currentRedeemContext: StateFlow<ReferralRedeemContext?> = _currentRedeemContext.asStateFlow()

    /**
     * There are three separate dialog flows so that a dialog raised from one screen group is not
     * observed by the others. setDialogStateForContext picks the flow.
     */
    private val _globalDialogState = MutableStateFlow<ReferralRedemptionDialogStates>(ReferralRedemptionDialogStates.Hidden)
    val globalDialogState: StateFlow<ReferralRedemptionDialogStates> = _globalDialogState.asStateFlow()
    private val _promotionDialogState = MutableStateFlow<ReferralRedemptionDialogStates>(ReferralRedemptionDialogStates.Hidden)
    val promotionDialogState: StateFlow<ReferralRedemptionDialogStates> = _promotionDialogState.asStateFlow()
    private val _signUpDialogState = MutableStateFlow<ReferralRedemptionDialogStates>(ReferralRedemptionDialogStates.Hidden)
    val signUpDialogState: StateFlow<ReferralRedemptionDialogStates> = _signUpDialogState.asStateFlow()

    /**
     * Compose state for a pull-to-refresh spinner; only this class can write it.
     */
    var isRefreshing: MutableState<Boolean> = mutableStateOf(false)
        private set

    // Routes a dialog state to the flow that belongs to the given context
    private fun setDialogStateForContext(context: ReferralRedeemContext, dialogState: ReferralRedemptionDialogStates) {
        // The when covers every context. DEEPLINK and OTHER share the global flow, so a dialog for
        // one replaces a dialog for the other.
        when (context) {
            ReferralRedeemContext.PROMOTION_SCREEN -> _promotionDialogState.value = dialogState
            ReferralRedeemContext.SIGN_UP -> _signUpDialogState.value = dialogState
            ReferralRedeemContext.DEEPLINK, ReferralRedeemContext.OTHER -> _globalDialogState.value = dialogState
        }

    }

    // Checks for a referee alert after sign-up and shows the welcome dialog
    fun checkAndHandleSignupReferral() {
        // A null API result is ignored without a log, an empty list is only logged, and a
        // non-empty list is stored and opens the sign-up welcome dialog with the same alerts.
        viewModelScope.launch {
            try {
                val referralAlert = withContext(Dispatchers.IO) {
                    apiService.retrieveRefereeAlert()
                }
                if (referralAlert != null) {
                    if (referralAlert.isEmpty().not()) {
                        _refereeAlert.value = referralAlert
                        _signUpDialogState.value = ReferralRedemptionDialogStates.ReferralRedemptionDuringSignUp(referralAlert)
                    } else {
                        Napier.i("[ReferralViewModel] No referee alert found or isEmpty: $referralAlert")
                    }
                }
            } catch (e: Exception) {
                Napier.e("[ReferralViewModel] Error checking signup referral: ${e.message}")
            }
        }
    }

    // Redeems a promo code and updates the state for the given context
    fun redeemReferralCode(promoCode: String, context: ReferralRedeemContext = ReferralRedeemContext.OTHER ) {
        viewModelScope.launch {
            // The blank check comes before any state change, so a blank code leaves the previous
            // context, dialog and status untouched.
            if (promoCode.isBlank()) {
                Napier.i("[ReferralViewModel] -  Empty or blank promo code, skipping redemption")
                return@launch
            }
            Napier.i("[ReferralViewModel] redeemReferralCode called with code: $promoCode, context: $context, current context: ${_currentRedeemContext.value}")
            // Set the new context
            _currentRedeemContext.value = context
            Napier.i("[ReferralViewModel] Set current context to: $context")

            // Reset dialog state for the new context
            hideDialogForContext(context)

            // Initialize states for new redemption
            _apiState.value = ApiState.Loading
            try {
                // Ensure eligibility is checked first to have the correct state
                if (_isReferralEligible.value == null) {
                    _isReferralEligible.value = apiService.checkPromoEligibility()
                }

                // Apply the promo code
                val promoCodeResponse = apiService.applyPromoCode(promoCode)
                // update eligibility after applying promo code
                val updateEligibility = apiService.checkPromoEligibility()
                // updateEligibility is fetched after applying but stored only on "success". "used"
                // forces false, and the other branches keep the value from before the attempt.
                if (promoCodeResponse != null) {
                    _redeemPromo.value = promoCodeResponse
                    // Mapping example: if eligibility was true before, "self" gives SELF; if it
                    // was false or null, "self" gives USED. Any unknown status string gives ERROR.
                    when (promoCodeResponse.status) {
                        "success" -> {
                            _apiState.value = ApiState.Success
                            _isRedeemSuccessful.value = true
                            _promoCodeStatus.value = PromoCodeStatus.SUCCESS
                            _isReferralEligible.value = updateEligibility
                            Napier.i("[ReferralViewModel] - Redeem Promo Code Success: $promoCode, Context: ${_currentRedeemContext.value}")
                            // Called inline, not launched, so refereeAlert is updated before this
                            // redemption coroutine finishes.
                            redeemRefereeAlerts()
                        }
                        "self" -> {
                            _apiState.value = ApiState.Error("[ReferralViewModel] - Cannot Redeem a Own Promo Code")
                            _isRedeemSuccessful.value = false
                            _promoCodeStatus.value = if(_isReferralEligible.value == true) PromoCodeStatus.SELF else PromoCodeStatus.USED
                            Napier.i("[ReferralViewMode] - Cannot Redeem Own Promo Code: $promoCode, Context: ${_currentRedeemContext.value}")
                            println(_promoCodeStatus.value)

                        }
                        "used" -> {
                            _apiState.value = ApiState.Error("[ReferralViewModel] - Already claimed a referral code")
                            _isRedeemSuccessful.value = false
                            _promoCodeStatus.value = PromoCodeStatus.USED
                            _isReferralEligible.value = false
                            Napier.i("[ReferralViewModel] - User already claimed a referral code, Context: ${_currentRedeemContext.value}")
                        }
                        "error" -> {
                            _apiState.value = ApiState.Error("[ReferralViewModel] - Invalid Promo Code")
                            _isRedeemSuccessful.value = false
                            _promoCodeStatus.value = if(_isReferralEligible.value == true) PromoCodeStatus.ERROR else PromoCodeStatus.USED
                            Napier.i("[ReferralViewMode] - Invalid Promo Code: $promoCode, Context: ${_currentRedeemContext.value}")
                        }
                        else -> {
                            _apiState.value = ApiState.Error("[ReferralViewModel] - Failed to Redeem Code. Try Again.")
                            _isRedeemSuccessful.value = false
                            _promoCodeStatus.value = PromoCodeStatus.ERROR
                            Napier.i("[ReferralViewMode] - Failed to apply promo code: $promoCode, Status: ${promoCodeResponse.status}, Context: ${_currentRedeemContext.value}")
                        }

                    }
                }else {
                    // Returns early, so the closing eligibility and state logs are skipped.
                    // redeemPromo keeps whatever it held before.
                    _apiState.value = ApiState.Error("[ReferralViewModel] - Failed to apply promo code")
                    _promoCodeStatus.value = PromoCodeStatus.ERROR
                    _isRedeemSuccessful.value = false
                    Napier.i("[ReferralViewModel] - Apply promo code API returned null, Context $context")
                    return@launch
                }
                Napier.i("[ReferralViewModel] - Promo code eligibility after attempt: ${_isReferralEligible.value}")
                Napier.i("[DeeplinkDebug] Final state after redemption - apiState: ${_apiState.value}, promoCodeStatus: ${_promoCodeStatus.value}, context: ${_currentRedeemContext.value}")
            } catch (e: Exception) {
                // Catches an exception from any of the up to three API calls above. The exception
                // message goes into both apiState and redeemPromo.
                _apiState.value = ApiState.Error("Network Error: ${e.message ?: "Unknown error"}")
                _redeemPromo.value = Promo("FAILED", e.message ?: "Unknown error")
                _promoCodeStatus.value = PromoCodeStatus.ERROR
                _isRedeemSuccessful.value = false
                Napier.i("[ReferralViewModel] - Error applying promo code: ${e.message}, Promo Code: $promoCode, Context: ${_currentRedeemContext.value}")
            }
        }
    }


    /**
     * A failure stores null (unknown) rather than false, so the next redemption checks eligibility
     * again before applying.
     */
    private suspend fun checkReferralCodeEligibility() {
        try {
            _isReferralEligible.value = apiService.checkPromoEligibility()
        } catch (e: Exception) {
            _isReferralEligible.value = null
        }
    }

    /**
     * Fetches only while currentUserId is null. A null user or an exception leaves it null, and
     * the refresh carries on either way.
     */
    private suspend fun ensureUserContext() {
        if (currentUserId == null) {
            try {
                val userInfo = withContext(Dispatchers.IO) {
                    apiService.retrieveUserInformation()
                }
                userInfo?.let { currentUserId = it.id }
            } catch (e: Exception) {
                Napier.e("[ReferralViewModel] Error ensuring user context: ${e.message}")
            }
        }
    }

    // Refreshes all screen data while tracking the loading state
    fun refreshScreenData() {
        // Runs as its own coroutine, so callers get control back at once and must observe
        // isLoadingViewModel to know when it ends.
        viewModelScope.launch {
            _isLoadingViewModel.value = true
            try {
                Napier.i("[ReferralViewModel] Refreshing screen data...")
                // Ensure user context before retrieving user-specific data
                ensureUserContext()

                // Run all API calls concurrently
                coroutineScope {
                    // The four loads run concurrently inside coroutineScope. Each helper catches
                    // its own exceptions, so one failing load does not cancel the others, and
                    // awaitAll resumes once all four have finished.
                    listOf(
                        async { retrieveReferralCode() },
                        async { checkReferralCodeEligibility() },
                        async { retrieveRefereeList() },
                        async { redeemReferralAlerts() }
                    ).awaitAll()
                }
                Napier.i("[ReferralViewModel] Screen data refresh completed")
            } catch (e: Exception) {
                Napier.e("[ReferralViewModel] Error during screen data refresh: ${e.message}")
            } finally {
                // Runs on success, error and cancellation alike, so refreshData's wait for false
                // always ends when this coroutine ends.
                _isLoadingViewModel.value = false
            }
        }
    }

    // Handle user login/logout events

    fun onUserLogin(userId: String) {
        // Only reset if the user ID has actually changed
        if (currentUserId != userId) {
            // The user-ID comparison happens before the launch, but the new ID is stored inside
            // the coroutine. The order is: eligibility is cleared and fetched, user data may be
            // reset (which clears eligibility again), and refreshScreenData fetches it once more.
            viewModelScope.launch {
                try {
                    currentUserId = userId
                    _isReferralEligible.value = null
                    checkReferralCodeEligibility()
                    
                    // Keep deeplink context but clear other contexts
                    if (_currentRedeemContext.value != ReferralRedeemContext.DEEPLINK) {
                        // This also runs resetRedeemStatus, which clears currentRedeemContext and
                        // hides every dialog. A DEEPLINK context skips it, so a redemption started
                        // from a link keeps its context and dialogs across login.
                        resetUserSpecificData()
                    } else {
                        Napier.i("[ReferralViewModel] Retaining deeplink context on login")
                    }
                    
                    // Launches a separate coroutine, so this handler finishes without waiting for
                    // the data to load.
                    refreshScreenData()
                } catch (e: Exception) {
                    Napier.e("[ReferralViewModel] Error handling user login: ${e.message}")
                }
            }
        }
    }

    fun onUserLogout() {
        viewModelScope.launch {
            try {
                currentUserId = null
                // Clears the code, eligibility, both alert lists, the referee list and all
                // redemption and dialog state.
                resetUserSpecificData()
                resetAlertStatus()
                Napier.i("[ReferralViewModel] User logged out")
            } catch (e: Exception) {
                Napier.e("[ReferralViewModel] Error handling user logout: ${e.message}")
            }
        }
    }


    /**
     * Puts every user-bound flow back to its initial value; resetRedeemStatus handles the
     * redemption and dialog part.
     */
    private fun resetUserSpecificData() {
        _referralCode.value = null
        _isReferralEligible.value = null
        _referralAlert.value = emptyList()
        _refereeAlert.value = emptyList()
        _refereeListState.value = RefereeListState.Idle
        resetRedeemStatus()
    }

    private suspend fun retrieveRefereeList(onNextPage: Boolean = false) {

        // Loading is set before the call. A null result becomes Error, so the UI can tell a failed
        // load from an empty Success list.
        _refereeListState.value = RefereeListState.Loading
        try {
            val referralItems = apiService.checkReferralList()
            _refereeListState.value = if (referralItems != null) {
                RefereeListState.Success(referralItems)
            } else {
                RefereeListState.Error("Failed to load referral list")
            }
            Napier.i("[ReferralViewModel] - Retrieving Referee List: $referralItems")
        } catch (e: Exception) {
            _refereeListState.value = RefereeListState.Error(e.message ?: "Network error")
        }
    }

     /**
      * A null result only logs, so the previously loaded code stays visible rather than being
      * cleared.
      */
     private suspend fun retrieveReferralCode() {
         try {
             val retrieveUserPromo: PromoCode? = apiService.retrieveUserPromo()
             retrieveUserPromo?.let {
                 _referralCode.value = it
             } ?: run {
                 Napier.e("[ReferralViewModel] - Failed to retrieve referral code: API returned null")
             }
         } catch (e: Exception) {
             Napier.e("[ReferralViewModel] - Error retrieving referral code: ${e.message}", e)
         }
     }


    /**
     * Loads referral alerts into referralAlert and raises isLoadingReferralList while the call
     * runs; the finally block always lowers it.
     */
    private suspend fun redeemReferralAlerts() {
        try {
            _isLoadingReferralList.value = true
            val referralAlists = apiService.retrieveReferralAlerts()
            _referralAlert.value = referralAlists ?: emptyList()
        } catch (e: Exception) {
            _referralAlert.value = emptyList()
        } finally {
            _isLoadingReferralList.value = false
        }
    }

    /**
     * Called after a successful redemption; failures reset refereeAlert to an empty list instead
     * of propagating.
     */
    private suspend fun redeemRefereeAlerts() {
        try {
            val refereeAlists = apiService.retrieveRefereeAlert()
            _refereeAlert.value = refereeAlists ?: emptyList()
        } catch (e: Exception) {
            _refereeAlert.value = emptyList()
        }
    }

    fun resetAlertStatus() {
        _referralAlert.value = emptyList()
        _refereeAlert.value = emptyList()
    }

    /**
     * Resets every redemption flow, clears the context and hides all three dialogs regardless of
     * which context raised them.
     */
    fun resetRedeemStatus() {
        _redeemStatus.value = null
        _redeemPromo.value = null
        _isRedeemSuccessful.value = null
        _promoCodeStatus.value = null
        _apiState.value = ApiState.Idle
        _currentRedeemContext.value = null
        _globalDialogState.value = ReferralRedemptionDialogStates.Hidden
        _promotionDialogState.value = ReferralRedemptionDialogStates.Hidden
        _signUpDialogState.value = ReferralRedemptionDialogStates.Hidden
    }

    // Simplified refreshData method that leverages refreshScreenData
    fun refreshData() {
        // Set before the launch so the spinner appears on the same frame as the call.
        isRefreshing.value = true // Show spinner
        viewModelScope.launch {
            try {
                // Setting the flag to true before refreshScreenData's coroutine starts stops first
                // { !it } from matching a leftover false value and ending the wait at once.
                _isLoadingViewModel.value = true
                refreshScreenData()
                // Wait until the launched refresh reports that loading has finished
                isLoadingViewModel.first { !it }
            } finally {
                // Runs even if the wait is cancelled, so the spinner cannot stay stuck on.
                isRefreshing.value = false // Hide spinner
            }
        }
    }

    // Dialog state showing methods
    fun showSuccessDialog(context: ReferralRedeemContext) {
        // Each show method builds a dialog state that carries its context and routes it through
        // setDialogStateForContext to that context's flow.
        val dialogState = ReferralRedemptionDialogStates.SuccessReferralRedemption(context)
        setDialogStateForContext(context, dialogState)
        Napier.i("Showing success dialog for context: $context")
    }
    
    fun showErrorDialog(context: ReferralRedeemContext) {
        val dialogState = ReferralRedemptionDialogStates.FailedReferralRedemption(context)
        setDialogStateForContext(context, dialogState)
        Napier.i("Showing error dialog for context: $context")
    }
    
    fun showUsedDialog(context: ReferralRedeemContext) {
        val dialogState = ReferralRedemptionDialogStates.UsedReferralRedemption(context)
        setDialogStateForContext(context, dialogState)
    }
    
    fun showSelfDialog(context: ReferralRedeemContext) {
        val dialogState = ReferralRedemptionDialogStates.SelfReferralRedemption(context)
        setDialogStateForContext(context, dialogState)
    }
    
    /**
     * Writes to the sign-up flow directly, whatever currentRedeemContext is, with the given
     * alerts.
     */
    fun showRefereeWelcome(alert: List<ReferralAlerts>) {
        val dialogState = ReferralRedemptionDialogStates.ReferralRedemptionDuringSignUp(alert)
        _signUpDialogState.value = dialogState
        Napier.i("Showing referee welcome dialog")
    }
    
    // Method to explicitly hide dialogs for a specific context
    fun hideDialogForContext(context: ReferralRedeemContext) {
        // Hidden goes to the flow chosen for this context only; the other two dialog flows keep
        // their state.
        val dialogState = ReferralRedemptionDialogStates.Hidden
        setDialogStateForContext(context, dialogState)
        Napier.i("Hiding dialog for context: $context")
    }
    
    // Method to get current referral list size (for observing in UI)
    fun getReferralListSize(): Int {
        // Only Success counts: a Success list of 3 gives 3, while Idle, Loading and Error all give
        // 0.
        val currentState = _refereeListState.value
        val size = when (currentState) {
            is RefereeListState.Success -> currentState.list.size
            else -> 0
        }
        println("Referral List Size: $size")
        return size
    }

}
