/*
 * Holds the subscription screen's state: plans fetched per language, the chosen plan and payment
 * method, and the progress of one payment. Plans for EN and CN are fetched separately into their
 * own caches, grouped by role and sorted. switchToLanguage copies one cache into uiState and
 * subscriptionPlans. Payment runs in this order: a plan id and a payment option must be selected,
 * then initiatePayment either calls the iOS purchase or asks the backend for a session. Backend
 * retries are automatic, and a pending backend transaction is polled until it reaches a final
 * status or a limit. Navigation flags and the pending transaction id are kept alongside, so the UI
 * opens the payment web view once per transaction.
 */
package com.ixnebex.huozhongvpn.ViewModels

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixnebex.huozhongvpn.Core.AppInitializationEvents
import com.ixnebex.huozhongvpn.Core.AppInitializationState
import com.ixnebex.huozhongvpn.Network.APIService
import com.ixnebex.huozhongvpn.Network.SubscriptionPlan
import com.ixnebex.huozhongvpn.Platform
import com.ixnebex.huozhongvpn.iOSPayment
import io.github.aakira.napier.Napier
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlin.time.Clock
import kotlin.time.ExperimentalTime

/**
 * apiService carries every network call made here; userViewModel supplies the user role that
 * triggers plan loading and the user id passed to the iOS purchase.
 */
class SubscriptionViewModel(
    internal val apiService: APIService,
    internal val userViewModel: UserViewModel
) : ViewModel() {

    /**
     * Role tabs, plans per role, the selected role index and the selected plan; always changed
     * through update with copy, so fields not named in a step keep their values.
     */
    internal val _uiState = MutableStateFlow(SubscriptionUiState())
    val uiState: StateFlow<SubscriptionUiState> = _uiState

    /**
     * Moves from Idle to Initiating(attempt), then either to InitiationFailed or to Pending and on
     * to Completed, Failed, Cancelled or Timeout; only dismissPaymentDialog and the reset methods
     * put it back to Idle.
     */
    private val _paymentState = MutableStateFlow<PaymentState>(PaymentState.Idle)
    val paymentState: StateFlow<PaymentState> = _paymentState

    /**
     * Written only through setPaymentWebViewUrl and cleared in onCleared; the Pending session URL
     * is not copied here by this class.
     */
    private val _paymentWebViewUrl = MutableStateFlow<String?>(null)
    val paymentWebViewUrl: StateFlow<String?> = _paymentWebViewUrl

    // Track if currently navigating
    private val _isNavigating = MutableStateFlow(false)
    val isNavigating: StateFlow<Boolean> = _isNavigating

    // Track if navigation flag has been set (one-time use per transaction)
    private val _hasNavigatedToWebView = MutableStateFlow(false)
    val hasNavigatedToWebView: StateFlow<Boolean> = _hasNavigatedToWebView

    // Dialog state
    private val _showPendingDialog = MutableStateFlow(false)
    val showPendingDialog: StateFlow<Boolean> = _showPendingDialog

    /**
     * Paired with _hasNavigatedToWebView: trackPendingTransaction clears that flag only when this
     * id changes, so the web view is opened once per transaction.
     */
    private val _currentPendingTransactionId = MutableStateFlow<String?>(null)
    val currentPendingTransactionId: StateFlow<String?> = _currentPendingTransactionId

    // Payment status polling job
    private var pollingJob: Job? = null

    companion object {
        /**
         * Limits only the iOS purchase call; the backend makePayment request has no timeout
         * applied here.
         */
        private const val PAYMENT_INIT_TIMEOUT = 60_000L

        /**
         * Each loop waits this long after a status check, and the first check runs at once with no
         * wait.
         */
        private const val POLLING_INTERVAL = 10_000L       // 10 seconds
        /**
         * Polling stops at whichever limit comes first; for example, if each status call takes 1
         * s, every cycle takes about 11 s and the duration limit stops the loop after 28 checks,
         * before 30 are reached.
         */
        private const val POLLING_MAX_ATTEMPTS = 30        // 5 minutes total
        private const val POLLING_MAX_DURATION = 300_000L  // 5 minutes in ms

        private const val STATUS_CHECK_TIMEOUT = 30_000L   // 30 seconds

        /**
         * Counts backend initiation attempts including the first, so a failing request is tried 3
         * times in all; the iOS path never retries.
         */
        private const val MAX_RETRY_ATTEMPTS = 3
        private const val RETRY_DELAY = 2_000L             // 2 seconds between retries
    }

    /**
     * Mirrors the flat plan list of whichever language switchToLanguage last chose; fetches alone
     * never change it.
     */
    internal val _subscriptionPlans = MutableStateFlow<List<SubscriptionPlan>>(emptyList())
    val subscriptionPlans: StateFlow<List<SubscriptionPlan>> = _subscriptionPlans

    /**
     * Compose state rather than a flow; setSelectedPlanId and selectRoleIndex both recompute the
     * button state after writing it.
     */
    private val _selectedPlanId = mutableStateOf<Int?>(null)
    val selectedPlanId: State<Int?> = _selectedPlanId

    internal val _isLoadingViewModel = MutableStateFlow(true)
    val isLoadingViewModel: StateFlow<Boolean> = _isLoadingViewModel

    // Track loading state per language independently
    internal val _isLoadingEN = MutableStateFlow(false)
    val isLoadingEN: StateFlow<Boolean> = _isLoadingEN

    internal val _isLoadingCN = MutableStateFlow(false)
    val isLoadingCN: StateFlow<Boolean> = _isLoadingCN

    /**
     * Attempt number of the current initiation run: raised in initiatePayment before its coroutine
     * starts, and set back to 0 on backend success, on terminal failure, on manual retry and by
     * the reset methods.
     */
    private var currentAttemptNumber = 0
    var isRefreshing = mutableStateOf(false)
        private set

    // Refresh state for subscription plans
    internal val _isRefreshingSubscriptionPlans = MutableStateFlow(false)
    val isRefreshingSubscriptionPlans: StateFlow<Boolean> = _isRefreshingSubscriptionPlans.asStateFlow()

    var paymentOptionsRefreshing = mutableStateOf(false)
        private set

    // Refresh state for payment options
    internal val _isRefreshingPaymentOptions = MutableStateFlow(false)
    val isRefreshingPaymentOptions: StateFlow<Boolean> = _isRefreshingPaymentOptions.asStateFlow()

    // Payment options state
    private val _paymentOptions = MutableStateFlow<List<String>>(emptyList())
    val paymentOptions: StateFlow<List<String>> = _paymentOptions

    // Initial loading state for payment options
    private val _isLoadingPaymentOptions = MutableStateFlow(true)
    val isLoadingPaymentOptions: StateFlow<Boolean> = _isLoadingPaymentOptions

    // UI selection states
    private val _selectedPaymentOption = mutableStateOf<String>("")
    val selectedPaymentOption: State<String> = _selectedPaymentOption

    /**
     * Derived value, recomputed by updateButtonState; resetForSubscriptionPlanScreen also writes
     * it directly.
     */
    private val _isPaymentButtonEnabled = mutableStateOf(false)
    val isPaymentButtonEnabled: State<Boolean> = _isPaymentButtonEnabled

    // Per-language subscription data
    internal val _subscriptionDataEN = MutableStateFlow(LanguageSubscriptionData())
    internal val _subscriptionDataCN = MutableStateFlow(LanguageSubscriptionData())

    val subscriptionDataEN: StateFlow<LanguageSubscriptionData> = _subscriptionDataEN
    val subscriptionDataCN: StateFlow<LanguageSubscriptionData> = _subscriptionDataCN

    /**
     * Drag trigger state for pull-to-refresh in the UI
     */
    private val _dragTriggered = MutableStateFlow(false)
    val dragTriggered: StateFlow<Boolean> = _dragTriggered

    // Drag trigger state for the payment options pull-to-refresh
    private val _paymentOptionsDragTriggered = MutableStateFlow(false)
    val paymentOptionsDragTriggered: StateFlow<Boolean> = _paymentOptionsDragTriggered


    /**
     * Two collectors run for the life of viewModelScope, and either one can start plan fetches for
     * both languages.
     */
    init {
        // Listen for post-auth init completion
        viewModelScope.launch {
            // Every post-auth event fetches both languages again; each fetch launches its own
            // coroutine, so the two run concurrently.
            AppInitializationEvents.postAuthInitCompleted.collect { userId ->
                Napier.i("[SubscriptionVM] User logged in - triggering subscription data load, userId = $userId")
                // Runs synchronously before the fetches below, which only launch coroutines, so it
                // copies the CN data already cached, possibly the empty default; neither fetch
                // calls switchToLanguage when it finishes.
                switchToLanguage("CN")
                fetchSubscriptionPlansForLanguage("EN")
                fetchSubscriptionPlansForLanguage("CN")
            }
        }

        // Wait until the URLs are ready, then follow the user role
        viewModelScope.launch {
            // Suspends until isUrlsReady first emits true, so no plan request is made before the
            // URLs are set; after that, each userRole emission is handled until the scope ends.
            AppInitializationState.isUrlsReady.first { it }
            userViewModel.userRole.collect { role ->
                if (role != null) {
                    Napier.i("[SubscriptionVM] baseUrl ready and user logged in, loading subscription data")
                    fetchSubscriptionPlansForLanguage("EN")
                    fetchSubscriptionPlansForLanguage("CN")
                } else {
                    Napier.i("[SubscriptionVM] baseUrl ready but user not logged in, skipping subscription load")
                }
            }
        }
    }

    fun updateSelectedPaymentOption(option: String) {
        _selectedPaymentOption.value = option
        updateButtonState()
    }

    /**
     * Like resetPaymentState, but also clears the chosen payment option, which disables the
     * button; the selected plan id is kept.
     */
    fun resetPaymentStateAndClearSelection() {
        cancelPaymentPolling()
        _paymentState.value = PaymentState.Idle
        _showPendingDialog.value = false

        // Clear selection
        _selectedPaymentOption.value = ""
        updateButtonState()

        resetNavigationTracking()

        // Reset attempt counter
        currentAttemptNumber = 0
    }

    private fun updateButtonState() {
        // For example, option "X" with no plan selected gives false, and an empty option with plan
        // 5 also gives false.
        _isPaymentButtonEnabled.value = _selectedPaymentOption.value.isNotEmpty() &&
                _selectedPlanId.value != null
    }

    // Sort roles by priority
    internal fun getSortedRoles(availableRoles: Set<String>): List<String> {
        // Orders roles by the AppDefaults sort keys, and any role other than the three named gets
        // the default key; sortedBy is stable, so roles with equal keys keep their set iteration
        // order.
        return availableRoles.sortedBy { role ->
            when (role) {
                "Monthly" -> AppDefaults.ROLE_SORT_ORDER_1
                "Yearly" -> AppDefaults.ROLE_SORT_ORDER_2
                "Lifetime" -> AppDefaults.ROLE_SORT_ORDER_3
                else -> AppDefaults.ROLE_SORT_ORDER_DEFAULT
            }
        }
    }

    /**
     * Callers may pass null to clear the selection; the button state is recomputed before uiState
     * changes.
     */
    fun setSelectedPlanId(id: Int?) {
        _selectedPlanId.value = id

        // Update button state when plan changes
        updateButtonState()

        // A null id or an id found in neither cache gives a null selectedPlan, while
        // _selectedPlanId still holds the id that was passed.
        val selectedPlan = findPlanById(id)

        _uiState.update {
            it.copy(selectedPlan = selectedPlan)
        }
    }

    /**
     * Looks in the EN cache first, so when both languages hold the same planId the EN plan is
     * returned.
     */
    private fun findPlanById(planId: Int?): SubscriptionPlan? {
        if (planId == null) return null

        // Search through all plans from both languages
        return _subscriptionDataEN.value.plans.find { it.planId == planId }
            ?: _subscriptionDataCN.value.plans.find { it.planId == planId }
    }

    /**
     * Changes only the tab index; selectRoleIndex also picks that role's first plan.
     */
    fun updateSelectedRoleIndex(index: Int) {
        _uiState.update { it.copy(selectedRoleIndex = index) }
    }

    /**
     * Drops plans with a null role, groups the rest in order of first appearance, and sorts each
     * group by planId; for example, [5 Yearly, 2 Monthly, 3 Yearly, 9 no role] becomes {Yearly:
     * [3, 5], Monthly: [2]}.
     */
    internal fun groupPlansByRole(plans: List<SubscriptionPlan>): Map<String, List<SubscriptionPlan>> =
        plans.filter { it.role != null }
            .groupBy { it.role!! }
            .mapValues { it.value.sortedBy { plan -> plan.planId } }


    /**
     * With MAX_RETRY_ATTEMPTS = 3 on a non-iOS platform, failure on attempt 1 or 2 waits
     * RETRY_DELAY and starts the next attempt; failure on attempt 3 sets
     * InitiationFailed(attemptNumber = 3) and sets the counter back to 0. On iOS the first failure
     * is final.
     */
    private suspend fun handlePaymentInitiationFailure(message: String) {
        // On iOS, or after exhausting attempts -> terminal failure
        if (Platform.isIOS || currentAttemptNumber >= MAX_RETRY_ATTEMPTS) {
            Napier.e("[SubscriptionVM] Payment initiation failed after max attempts")
            _paymentState.value = PaymentState.InitiationFailed(
                message = message,
                attemptNumber = currentAttemptNumber
            )
            // Reset counter after max attempts
            currentAttemptNumber = 0
        } else {
            Napier.i("[SubscriptionVM] Retrying payment initiation...")
            delay(RETRY_DELAY)
            // initiatePayment launches a new coroutine and returns, so this coroutine ends here;
            // the retry reads the selection again, so any change made during the delay is used.
            initiatePayment() // automatic retry
        }
    }

    /**
     * manualRetry starts the count again from attempt 1. The selection is read once, before
     * launching, and the coroutine captures these values even if the selection changes later.
     */
    fun initiatePayment(manualRetry: Boolean = false) {
        val paymentMethod = _selectedPaymentOption.value
        val planId = _selectedPlanId.value

        // This early failure does not touch currentAttemptNumber and always reports attempt 1.
        if (paymentMethod.isEmpty() || planId == null) {
            Napier.e("[SubscriptionVM] Cannot initiate payment: paymentMethod='$paymentMethod', planId=$planId")
            _paymentState.value = PaymentState.InitiationFailed(
                message = "Payment configuration error: no plan or payment method selected",
                attemptNumber = 1
            )
            return
        }

        if (manualRetry) { // manual retry
            Napier.i("[SubscriptionVM] Manual retry initiated, resetting counter")
            currentAttemptNumber = 0
        }

        // The counter is raised outside the coroutine, so the log and Initiating state inside read
        // it when the coroutine runs.
        currentAttemptNumber++
        if (currentAttemptNumber == 1) { // first attempt
            // Only the first attempt of a run clears the navigation tracking; automatic retries
            // keep it.
            resetNavigationTracking()
        }

        viewModelScope.launch {
            _paymentState.value = PaymentState.Initiating(currentAttemptNumber)
            Napier.i("[SubscriptionVM] Payment initiation attempt $currentAttemptNumber/$MAX_RETRY_ATTEMPTS")

            try {
                // ==========================================
                // iOS: in-app purchase
                // ==========================================
                if (Platform.isIOS) {
                    // A timeout throws from withTimeout, and the catch block below handles it; on
                    // iOS that makes the failure final.
                    val iosResult = withTimeout(PAYMENT_INIT_TIMEOUT) {
                        // Passes the user id, or an empty string when no user data is loaded.
                        iOSPayment(planId, userViewModel.userData.value?.id.orEmpty())
                    }

                    if (iosResult.success) {
                        Napier.i("[SubscriptionVM] iOS payment completed with JWS token received")
                        // On iOS the plan id, as a string, fills transactionId, and no status
                        // polling follows.
                        _paymentState.value = PaymentState.Completed(
                            transactionId = planId.toString()
                        )
                        Napier.i("[SubscriptionVM] iOS payment completed")
                    } else {
                        // Failed or cancelled
                        _paymentState.value = PaymentState.Failed(
                            transactionId = planId.toString()
                        )
                        Napier.e("[SubscriptionVM] iOS payment failed or cancelled")
                    }
                    return@launch
                }

                // ==========================================
                // Other Platforms: Backend API
                // ==========================================
                val response = withContext(Dispatchers.IO) {
                    apiService.makePayment(
                        paymentMethod = paymentMethod,
                        planId = planId
                    )
                }

                // A null response goes through the same retry logic as an exception.
                if (response != null) {
                    Napier.i("[SubscriptionVM] Payment initiated successfully")
                    // The counter is set back to 0 before any later step, so a following payment
                    // starts again at attempt 1.
                    currentAttemptNumber = 0 // Reset counter on success
                    _paymentState.value = PaymentState.Pending(
                        sessionUrl = response.sessionUrl,
                        transactionId = response.transactionId,
                        plan = _uiState.value.selectedPlan
                    )
                    // The transaction is tracked before polling starts, so the navigation flag is
                    // cleared for a new id before any polled state arrives.
                    trackPendingTransaction(response.transactionId)
                    startPaymentStatusPolling(response.transactionId)
                } else {
                    handlePaymentInitiationFailure(
                        message = "Failed to initiate payment"
                    )
                }
            } catch (e: Exception) {
                // Catches every Exception from either branch, including the withTimeout timeout.
                Napier.e("[SubscriptionVM] Payment initiation failed: ${e.message}")
                // Network/other errors - retry if attempts remaining
                handlePaymentInitiationFailure(
                    message = "Payment initiation error"
                )
            }
        }
    }

    // Always starts from now, no resume capability
    @OptIn(ExperimentalTime::class)
    private fun startPaymentStatusPolling(transactionId: String) {
        // Cancels any earlier loop so at most one poll runs at a time, and a new transaction
        // replaces the old one.
        pollingJob?.cancel()

        pollingJob = viewModelScope.launch {
            // Limits are measured from this call, not from when the payment was initiated.
            val startTime = Clock.System.now()
            var attempts = 0

            // The loop also exits through cancellation inside delay or withContext when
            // cancelPaymentPolling runs.
            while (isActive) {
                // Both limits are checked before each request, so with the 30-attempt limit the
                // loop makes at most 30 status checks.
                val elapsed = Clock.System.now()
                    .minus(startTime)
                    .inWholeMilliseconds

                // Timeout check
                if (elapsed > POLLING_MAX_DURATION || attempts >= POLLING_MAX_ATTEMPTS) {
                    Napier.w("[SubscriptionVM] Polling timeout - max duration/attempts reached")
                    _paymentState.value = PaymentState.Timeout(transactionId)
                    return@launch
                }

                try {
                    // Failed or null checks still count toward the attempt limit.
                    val status = withContext(Dispatchers.IO) {
                        apiService.checkPaymentStatus(transactionId)
                    }

                    if (status == null) {
                        Napier.w("[SubscriptionVM] Payment status check returned null (attempt $attempts)")
                        // Continue polling
                    } else {
                        Napier.i("[SubscriptionVM] Payment status: ${status.status} (attempt $attempts)")
                        // Status is compared in upper case
                        when (status.status.uppercase()) {
                            "COMPLETED" -> {
                                // Carries the plan over from the Pending state; if the state has
                                // already moved on, for example to Idle after a dismiss, the plan
                                // is null.
                                val currentPlan = (_paymentState.value as? PaymentState.Pending)?.plan
                                _paymentState.value = PaymentState.Completed(
                                    transactionId = transactionId,
                                    plan = currentPlan
                                )
                                return@launch
                            }
                            "FAILED" -> {
                                _paymentState.value = PaymentState.Failed(transactionId)
                                return@launch
                            }
                            "CANCELED" -> {
                                // The backend spelling CANCELED maps to the Cancelled state.
                                _paymentState.value = PaymentState.Cancelled(transactionId)
                                return@launch
                            }
                            "TIMEOUT" -> {
                                _paymentState.value = PaymentState.Timeout(transactionId)
                                return@launch
                            }
                            "PENDING" -> {
                                // Keep polling
                                val currentState = _paymentState.value as? PaymentState.Pending
                                // Re-emits Pending with the same fields; if the state is no longer
                                // Pending, the session URL and plan become null.
                                _paymentState.value = PaymentState.Pending(
                                    sessionUrl = currentState?.sessionUrl,
                                    transactionId = transactionId,
                                    plan = currentState?.plan
                                )
                            }
                            else -> {
                                // Any other value is only logged, and polling continues.
                                Napier.w("[SubscriptionVM] Unrecognised payment status: '${status.status}' (attempt $attempts)")
                            }
                        }
                    }
                } catch (e: Exception) {
                    // The error is logged and the loop goes on; the attempt still counts.
                    Napier.e("[SubscriptionVM] Error checking payment status (attempt $attempts): ${e::class.simpleName} - ${e.message}")
                }

                // The count rises before the wait, so log lines show the zero-based number of the
                // check just made.
                attempts++
                delay(POLLING_INTERVAL)
            }
        }
    }

    fun cancelPaymentPolling() {
        pollingJob?.cancel()
        pollingJob = null
        // do not reset PaymentState
    }

    fun dismissPaymentDialog() {
        // Polling is not cancelled here, so a running poll loop can still replace Idle with its
        // next state.
        _paymentState.value = PaymentState.Idle
    }

    /**
     * Both a null answer and an exception leave an empty list, and finally clears the loading flag
     * either way.
     */
    fun fetchPaymentOptions() {
        viewModelScope.launch {
            _isLoadingPaymentOptions.value = true
            try {
                val paymentMethods = withContext(Dispatchers.IO) {
                    apiService.getPaymentOptions().orEmpty().map { it.name }
                }
                _paymentOptions.value = paymentMethods
            } catch (e: Exception) {
                Napier.e("[SubscriptionVM] Error fetching payment options: ${e.message}")
                _paymentOptions.value = emptyList()
            } finally {
                _isLoadingPaymentOptions.value = false
            }
        }
    }


    // Language switching
    fun switchToLanguage(language: String) {
        // Any language other than EN falls back to the CN cache.
        val languageData = getSubscriptionDataForLanguage(language)

        // selectedPlan is the first plan in the map's own order, which is the order roles first
        // appear in the fetched list, not the sorted availableRoles; _selectedPlanId is not
        // changed, so the button state stays as it was.
        _uiState.update { currentState ->
            currentState.copy(
                selectedRoleIndex = 0,  // Reset to first tab
                plansPerRole = languageData.plansPerRole,
                selectedPlan = languageData.plansPerRole.values.flatten().firstOrNull(),
                availableRoles = languageData.availableRoles
            )
        }
        _subscriptionPlans.value = languageData.plans
    }

    /**
     * Uppercases the language only to pick which flag and cache to use, and passes the original
     * string to the API. Languages other than EN and CN are fetched, but the result is not stored
     * anywhere.
     */
    fun fetchSubscriptionPlansForLanguage(language: String) {
        viewModelScope.launch {
            when (language.uppercase()) {
                "EN" -> _isLoadingEN.value = true
                "CN" -> _isLoadingCN.value = true
            }

            try {
                // Fetch plans data
                var plans: List<SubscriptionPlan>?
                val plansData = withContext(Dispatchers.IO) {
                    apiService.getSubscriptionPlans(language = language)
                }

                plans = plansData?.data
                // An empty list counts as data and is stored as empty groups; only a null result
                // clears the cache.
                if (plans != null) {
                    // Process plans
                    val plansPerRole = groupPlansByRole(plans)
                    val availableRoles = plansPerRole.keys
                    val sortedRoles = getSortedRoles(availableRoles)

                    val languageData = LanguageSubscriptionData(
                        plansPerRole = plansPerRole,
                        plans = plans,
                        availableRoles = sortedRoles
                    )

                    // Store in separate StateFlow
                    when (language.uppercase()) {
                        "EN" -> {
                            _subscriptionDataEN.value = languageData
                        }
                        "CN" -> {
                            _subscriptionDataCN.value = languageData
                        }
                    }

                    // Auto-select first payment option
                    _paymentOptions.value.firstOrNull()?.let { firstOption ->
                        Napier.i("[SubscriptionVM] Auto-selecting first payment option: $firstOption")
                        // Replaces any option the user already chose, but only once the options
                        // have loaded; otherwise the selection is left alone.
                        _selectedPaymentOption.value = firstOption
                        updateButtonState()
                    }

                    Napier.i("[SubscriptionVM] Plans for $language loaded successfully")
                } else {
                    Napier.e("[SubscriptionVM] plansData is null for language $language")
                    // Clear the specific language data
                    when (language.uppercase()) {
                        "EN" -> _subscriptionDataEN.value = LanguageSubscriptionData()
                        "CN" -> _subscriptionDataCN.value = LanguageSubscriptionData()
                    }
                }

            } catch (e: Exception) {
                // Any exception, from the request or from grouping, resets this language's cache
                // to the empty default.
                Napier.e("[SubscriptionVM] Error fetching plans for $language: ${e.message}")
                // Clear the specific language data
                when (language.uppercase()) {
                    "EN" -> _subscriptionDataEN.value = LanguageSubscriptionData()
                    "CN" -> _subscriptionDataCN.value = LanguageSubscriptionData()
                }
            } finally {
                // Runs even when the coroutine is cancelled, so the loading flag never stays true
                // after this fetch ends.
                when (language.uppercase()) {
                    "EN" -> _isLoadingEN.value = false
                    "CN" -> _isLoadingCN.value = false
                }
            }
        }
    }

    // Data for a specific language
    fun getSubscriptionDataForLanguage(language: String): LanguageSubscriptionData {
        return when (language.uppercase()) {
            "EN" -> _subscriptionDataEN.value
            "CN" -> _subscriptionDataCN.value
            else -> _subscriptionDataCN.value // Default to CN
        }
    }

    // =========================================================================
    //  Navigation state
    // =========================================================================

    fun setNavigating(value: Boolean) {
        _isNavigating.value = value
    }

    fun setHasNavigatedToWebView(value: Boolean) {
        _hasNavigatedToWebView.value = value
        Napier.i("[SubscriptionVM] Navigation flag updated")
    }

    /**
     * A plain setter: the pending dialog is shown or hidden only by UI calls to it and is hidden
     * again by the reset methods.
     */
    fun setShowPendingDialog(value: Boolean) {
        _showPendingDialog.value = value
    }

    fun setPaymentWebViewUrl(url: String?) {
        _paymentWebViewUrl.value = url
        Napier.i("[SubscriptionVM] Payment WebView URL updated, has value: ${url != null}")
    }

    /**
     * Sets the Apple In-App Purchase payment method
     */
    fun setIosPaymentMethod() {
        Napier.i("[SubscriptionVM] Setting value for iOS payment")
        // The iOS path never reads this value, but it must be non-empty to pass the check in
        // initiatePayment and enable the button.
        _selectedPaymentOption.value = "APPLE"
        updateButtonState()
    }

    // Track the transaction of the current payment flow
    fun trackPendingTransaction(transactionId: String) {
        // A repeated id changes nothing, so once the web view has been opened for a transaction,
        // polling the same id does not open it again.
        if (_currentPendingTransactionId.value != transactionId) {
            Napier.i("[SubscriptionVM] Transaction tracking updated")
            _currentPendingTransactionId.value = transactionId
            _hasNavigatedToWebView.value = false
        }
    }

    // Reset navigation flags when starting new payment
    fun resetNavigationTracking() {
        Napier.i("[SubscriptionVM] Resetting navigation tracking")
        _hasNavigatedToWebView.value = false
        _currentPendingTransactionId.value = null
    }

    /**
     * Stops polling, returns to Idle and clears the tracking and the counter, but keeps the plan
     * and option selection so the same payment can be started again.
     */
    fun resetPaymentState() {
        cancelPaymentPolling()
        _paymentState.value = PaymentState.Idle
        _showPendingDialog.value = false

        // Reset navigation tracking for new payment flow
        resetNavigationTracking()
        currentAttemptNumber = 0
    }

    /**
     * Polling is also cancelled when viewModelScope ends; the URL and the counter are cleared here
     * as well.
     */
    override fun onCleared() {
        super.onCleared()
        cancelPaymentPolling()
        _paymentWebViewUrl.value = null
        currentAttemptNumber = 0
    }

    /**
     * Set drag trigger state for pull-to-refresh
     */
    fun setDragTriggered(value: Boolean) {
        _dragTriggered.value = value
    }

    // Setter for the payment options drag gesture
    fun setPaymentOptionsDragTriggered(value: Boolean) {
        _paymentOptionsDragTriggered.value = value
    }

    /**
     * Selects the tab, then its first plan by planId; for example, an index past the end of
     * availableRoles finds no role and no plan, so the plan id and selectedPlan become null and
     * the button is disabled.
     */
    fun selectRoleIndex(index: Int) {
        _uiState.update { it.copy(selectedRoleIndex = index) }

        // Select the first plan inside the newly chosen role
        val role = _uiState.value.availableRoles.getOrNull(index)
        // plansPerRole[role] with a null role gives null, so no plan is chosen.
        val plan = _uiState.value.plansPerRole[role]?.firstOrNull()
        _selectedPlanId.value = plan?.planId
        updateButtonState()
        _uiState.update { it.copy(selectedPlan = plan) }
    }

    /**
     * Refreshes EN and CN together; the language parameter does not change which languages are
     * fetched, and the refresh flag is cleared in finally whatever the outcome.
     */
    fun pullToRefreshSubscriptionPlans(language: String = "CN") {
        viewModelScope.launch {
            // Set refreshing state on main thread
            withContext(Dispatchers.Main) {
                _isRefreshingSubscriptionPlans.value = true
                Napier.i("[SubscriptionViewModel] - Refresh started")
            }

            try {
                // The nested function uses the fields of this view model; every failure is caught
                // inside it, so a failure is not passed on to the parent.
                coroutineScope {
                    // Fetches plans for one language, keeping failures local
                    suspend fun fetchSubscriptionPlansSafely(language: String) {
                        // Unlike fetchSubscriptionPlansForLanguage, this also sets the language's
                        // loading flag back to false together with the data on success.
                        try {
                            // Set loading state on main thread
                            withContext(Dispatchers.Main) {
                                when (language.uppercase()) {
                                    "EN" -> _isLoadingEN.value = true
                                    "CN" -> _isLoadingCN.value = true
                                }
                                Napier.i("[SubscriptionViewModel] fetchSubscriptionPlansSafely() - Fetching plans for $language")
                            }

                            // Perform network operation on IO dispatcher
                            val result = withContext(Dispatchers.IO) {
                                apiService.getSubscriptionPlans(language)
                            }

                            val plans = result?.data
                            // Stricter than fetchSubscriptionPlansForLanguage: data is accepted
                            // only when responseCode equals 1000, so data with any other code
                            // clears the cache.
                            if (result?.responseCode == 1000 && plans != null) {
                                // Process plans
                                val plansPerRole = groupPlansByRole(plans)
                                val availableRoles = plansPerRole.keys
                                val sortedRoles = getSortedRoles(availableRoles)

                                val languageData = LanguageSubscriptionData(
                                    plansPerRole = plansPerRole,
                                    plans = plans,
                                    availableRoles = sortedRoles
                                )

                                // Update UI state on main thread
                                withContext(Dispatchers.Main) {
                                    // Store in separate StateFlow
                                    when (language.uppercase()) {
                                        "EN" -> {
                                            // Data and loading flag are set together on Main, so
                                            // observers never see fresh data while the flag is
                                            // still true.
                                            _subscriptionDataEN.value = languageData
                                            _isLoadingEN.value = false
                                            Napier.i("[SubscriptionViewManager] fetchSubscriptionPlansSafely() for $language: isLoadingEN is ${_isLoadingEN.value})")
                                        }

                                        "CN" -> {
                                            _subscriptionDataCN.value = languageData
                                            _isLoadingCN.value = false
                                            Napier.i("[SubscriptionViewManager] fetchSubscriptionPlansSafely() for $language: isLoadingCN is ${_isLoadingCN.value})")
                                        }
                                    }

                                    // Auto-select first payment option
                                    _paymentOptions.value.firstOrNull()?.let { firstOption ->
                                        Napier.i("[SubscriptionVM] Auto-selecting first payment option: $firstOption")
                                        // As in the plain fetch, replaces any chosen option with
                                        // the first loaded one.
                                        _selectedPaymentOption.value = firstOption
                                        updateButtonState()
                                    }
                                }

                                Napier.i("[SubscriptionViewModel] fetchSubscriptionPlansSafely() - Plans for $language fetched successfully")
                            } else {
                                Napier.e(
                                    "[SubscriptionViewManager] fetchSubscriptionPlansSafely() - " +
                                            "Failed to fetch subscription plans: ${result?.responseCode}"
                                )

                                // A rejected or empty result clears this language's cache and its
                                // loading flag.
                                withContext(Dispatchers.Main) {
                                    // Clear the specific language data if the request failed
                                    when (language.uppercase()) {
                                        "EN" -> {
                                            _subscriptionDataEN.value = LanguageSubscriptionData()
                                            _isLoadingEN.value = false
                                        }
                                        "CN" -> {
                                            _subscriptionDataCN.value = LanguageSubscriptionData()
                                            _isLoadingCN.value = false
                                        }
                                    }
                                }
                            }
                        } catch (e: Exception) {
                            Napier.e("[SubscriptionVM] fetchSubscriptionPlansSafely() - Error fetching plans for $language: ${e.message}")

                            // Handle error on main thread
                            withContext(Dispatchers.Main) {
                                // Ensure loading state is reset on error
                                when (language.uppercase()) {
                                    "EN" -> {
                                        // The flag is set false first, and the cache is then
                                        // cleared to its default.
                                        _isLoadingEN.value = false
                                        _subscriptionDataEN.value = LanguageSubscriptionData()
                                    }
                                    "CN" -> {
                                        _isLoadingCN.value = false
                                        _subscriptionDataCN.value = LanguageSubscriptionData()
                                    }
                                }

                                Napier.i("[SubscriptionViewManager] fetchSubscriptionPlansSafely() - isLoadingEN is ${_isLoadingEN.value}, isLoadingCN is ${_isLoadingCN.value})")
                            }
                        }
                    }

                    // The two languages load in parallel; supervisorScope keeps one child's
                    // failure from cancelling the other, and awaitAll waits for both.
                    supervisorScope {
                        listOf(
                            async { fetchSubscriptionPlansSafely("EN") },
                            async { fetchSubscriptionPlansSafely("CN") }
                        ).awaitAll()
                    }
                }
                Napier.i("[SubscriptionViewModel] - Refresh completed successfully")
            } catch (e: Exception) {
                Napier.e("[SubscriptionViewModel] - Error during refresh: ${e.message}")
            } finally {
                // Set refreshing state back on main thread
                withContext(Dispatchers.Main) {
                    // Runs on success, failure and cancellation alike, so the refresh indicator
                    // always ends.
                    _isRefreshingSubscriptionPlans.value = false
                    Napier.i("[SubscriptionViewModel] - Refresh completed")
                }
            }
        }
    }

    /**
     * Unlike fetchPaymentOptions, this does not touch _isLoadingPaymentOptions and never empties
     * the list on failure.
     */
    fun pullToRefreshPaymentOptions() {
        viewModelScope.launch {
            // Set refreshing state on main thread
            withContext(Dispatchers.Main) {
                paymentOptionsRefreshing.value = true
                Napier.i("[SubscriptionViewModel] - OptionsRefresh started")
            }

            try {
                // Use coroutineScope to maintain context and supervisorScope for fault tolerance
                coroutineScope {
                    supervisorScope {
                        // The single async is awaited at once, so an exception from it comes out
                        // of await and reaches the catch below.
                        async {
                            val result = withContext(Dispatchers.IO) {
                                apiService.getPaymentOptions().orEmpty().map { it.name }
                            }

                            // Update UI state
                            if (result.isNotEmpty()) {
                                // An empty result keeps the previous options.
                                _paymentOptions.value = result
                            }
                        }.await() // Wait for completion
                    }
                }
                Napier.i("[SubscriptionViewModel] - Refresh completed successfully")
            } catch (e: Exception) {
                Napier.e("[SubscriptionViewModel] - Error during refresh: ${e.message}")
            } finally {

                // Set refreshing state false on main thread
                withContext(Dispatchers.Main) {
                    // The flag is cleared in finally, so it cannot stay on after an error.
                    paymentOptionsRefreshing.value = false
                    Napier.i("[SubscriptionViewModel] - OptionsRefresh completed")
                }
            }
        }
    }

    /**
     * Clears the plan and option selection, which is the same as updateButtonState returning
     * false; uiState tabs and payment state are left alone.
     */
    fun resetForSubscriptionPlanScreen() {
        Napier.i("[SubscriptionVM] Resetting UI selection for SubscriptionPlanScreen")
        _selectedPlanId.value = null
        _uiState.update { it.copy(selectedPlan = null) }
        _selectedPaymentOption.value = ""
        _isPaymentButtonEnabled.value = false
    }

    /**
     * Select the first available payment option, if any.
     */
    fun selectFirstAvailablePaymentOption() {
        // Does nothing when no options are loaded, so an existing selection stays.
        val firstOption = _paymentOptions.value.firstOrNull()
        if (firstOption != null) {
            Napier.i("[SubscriptionVM] Auto-selecting first payment option: $firstOption")
            _selectedPaymentOption.value = firstOption
            updateButtonState()
        }
    }
}
