/*
 * Keeps the signed-in user's account state (profile, role, remaining trial days, credit balance
 * and several UI flags) in state flows that the UI reads, and fills them by calling APIService
 * from viewModelScope coroutines. The refresh methods fetch the profile and then start the credit,
 * days and role fetches side by side. The role fetch checks the answer against four known role
 * names and falls back to the in-memory role and then to the stored one. A change between two
 * valid roles stores the new role, asks the VPN to disconnect through the shared channel and
 * clears the node selection. A restartable collector combines role and days to drive the
 * plan-expired dialog, and the init block reacts to post-auth initialization events.
 */
package com.ixnebex.huozhongvpn.ViewModels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixnebex.huozhongvpn.Core.AppInitializationEvents
import com.ixnebex.huozhongvpn.ImmediateTerminateVPNChannel
import com.ixnebex.huozhongvpn.Network.APIService
import com.ixnebex.huozhongvpn.Network.ApiState
import com.ixnebex.huozhongvpn.Network.Credit
import com.ixnebex.huozhongvpn.Network.DeviceInfo
import com.ixnebex.huozhongvpn.Network.UserInfo
import com.ixnebex.huozhongvpn.PreferencesStorage
import com.ixnebex.huozhongvpn.getDeviceInfo
import io.github.aakira.napier.Napier
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine

/**
 * Each private mutable flow is exposed read-only through asStateFlow. The flows marked internal
 * can also be written by other code in the same module, not only by the methods here.
 */
class UserViewModel(
    internal val apiService: APIService,
    private val preferencesStorage: PreferencesStorage,
    private val immediateTerminateVPNChannel: ImmediateTerminateVPNChannel
) : ViewModel() {

    /**
     * Null until a profile fetch succeeds. It is replaced by the fetched profile or by a copy of
     * the current one with a single field set to null.
     */
    internal val _userData = MutableStateFlow<UserInfo?>(null)
    val userData: StateFlow<UserInfo?> = _userData.asStateFlow()

    /**
     * Set to false at the start of every getUserRole run and set to true once a role from the API,
     * memory or storage is in place. It stays false when no usable role is found.
     */
    private val _isRoleLoaded = MutableStateFlow(false)
    val isRoleLoaded: StateFlow<Boolean> = _isRoleLoaded.asStateFlow()

    /**
     * When getUserRole sets it, it holds one of FREE, VIP, SVIP or BASE. It is null before any
     * role is known.
     */
    private val _userRole = MutableStateFlow<String?>(null)
    val userRole: StateFlow<String?> = _userRole.asStateFlow()

    /**
     * getUserRole raises this only around a role change and lowers it again, including in its
     * error path.
     */
    private val _isRoleTransitioning = MutableStateFlow(false)
    val isRoleTransitioning: StateFlow<Boolean> = _isRoleTransitioning.asStateFlow()

    /**
     * Within this class, only resetApiState writes it, always back to Idle.
     */
    private val _apiState = MutableStateFlow<ApiState>(ApiState.Idle)
    val apiState: StateFlow<ApiState> = _apiState.asStateFlow()

    /**
     * Null until the first trial-status fetch succeeds. The plan-expired check reads null as 0
     * days.
     */
    private val _daysRemaining = MutableStateFlow<Int?>(null)
    val daysRemaining: StateFlow<Int?> = _daysRemaining.asStateFlow()

    internal val _credit = MutableStateFlow<Credit?>(null)
    val credit: StateFlow<Credit?> = _credit.asStateFlow()

    private val _isEmailInteracted = MutableStateFlow(false)
    val isEmailInteracted: StateFlow<Boolean> = _isEmailInteracted.asStateFlow()

    // 用户类操作的全局 loading
    internal val _isLoadingViewModel = MutableStateFlow(false)
    val isLoadingViewModel: StateFlow<Boolean> = _isLoadingViewModel.asStateFlow()
    /**
     * refreshData sets this to its showLoading argument, so a refresh without the spinner also
     * clears a spinner left by an earlier one.
     */
    internal val _isRefreshing = MutableStateFlow(false)
    val isRefreshing: StateFlow<Boolean> = _isRefreshing.asStateFlow()
    /**
     * The last known email verification state. While it is null, both refresh methods skip the
     * verification update and the check.
     */
    internal var _previousVerified: Boolean? = null
    /**
     * Held so that refreshFunctions can cancel a run that is still going before it starts a new
     * one.
     */
    private var initializationJob: Job? = null
    /**
     * refreshData cancels the refresh held here before it starts its own.
     */
    private var refreshJob: Job? = null
    /**
     * Holds the single role and days collector, so repeated checks never leave more than one
     * collector writing the dialog flag.
     */
    private var planExpiredJob: Job? = null
    /**
     * Computed on first access and reused for the life of the view model.
     */
    val deviceInfo: DeviceInfo by lazy { getDeviceInfo() }
    internal val _showPlanExpiredDialog = MutableStateFlow(false)
    val showPlanExpiredDialog: StateFlow<Boolean> = _showPlanExpiredDialog.asStateFlow()
    /**
     * setDragTriggered writes this on the main dispatcher.
     */
    internal val _dragTriggered = MutableStateFlow(false)
    val dragTriggered: StateFlow<Boolean> = _dragTriggered

    /**
     * Cancels any earlier collector and starts a new one that recomputes the dialog flag each time
     * the role or the days change. The role "FREE" never shows the dialog. For example, "VIP" with
     * 3 days gives false, while "SVIP" with 0 days, or with null days read as 0, gives true.
     */
    internal fun checkAndShowPlanExpiredDialog() {
        planExpiredJob?.cancel()
        planExpiredJob = viewModelScope.launch {
            combine(_userRole, _daysRemaining) { role, days ->
                role != "FREE" && (days ?: 0) <= 0
            }.collect { shouldShow ->
                _showPlanExpiredDialog.value = shouldShow
            }
        }
    }

    /**
     * Runs in its own viewModelScope coroutine, so it returns before the fetch ends. On failure
     * the error is logged and the previous day count stays.
     */
    internal fun retrieveRemainingDays() {
        viewModelScope.launch {
            try {
                // The trial-status call is moved to the IO dispatcher, and the result is assigned
                // back on the launching context.
                val time = withContext(Dispatchers.IO) {
                    apiService.getTrialStatus()
                }
                Napier.i("[UserVM] Trial days remaining: $time")
                _daysRemaining.value = time
            } catch (e: Exception) {
                Napier.e("[UserVM] Failed to retrieve trial days: ${e.message}")
            }
        }
    }

    /**
     * Needs both a loaded profile id and a role, and only logs a warning when either is missing.
     * Storage errors are logged rather than thrown, so the role update in getUserRole still
     * completes.
     */
    internal suspend fun storeUserRoleToPreferenceStorage() {
        val userId = _userData.value?.id
        val role = _userRole.value

        if (userId == null) {
            Napier.w("[UserVM] Cannot store role: userId is null")
            return
        }

        if (role == null) {
            Napier.w("[UserVM] Cannot store role: userRole is null")
            return
        }

        try {
            preferencesStorage.storeUserRoleBasedOnUserId(role, userId)
            Napier.i("[UserVM] Stored role $role for user $userId")
        } catch (e: Exception) {
            Napier.e("[UserVM] Failed to store role: ${e.message}")
        }
    }

    /**
     * The work runs in a separate coroutine, so getUserRole continues at once without waiting.
     * Inside it, the disconnect request is sent before the node selection is cleared.
     */
    private fun terminateVPNAfterRoleChanged() {
        viewModelScope.launch {
            Napier.i("[UserVM] Role changed - requesting VPN disconnect")

            // Send disconnection request through shared channel
            immediateTerminateVPNChannel.requestDisconnect()

            preferencesStorage.clearNodeSelection()
            Napier.i("[UserVM] Disconnect request sent, clearing node selection preferences.")
        }
    }

    /**
     * Does nothing when no profile is loaded. Otherwise only accountStatus is set to null in the
     * copied profile.
     */
    fun clearAccountStatus() {
        viewModelScope.launch {
            val currentData = _userData.value
            if (currentData != null) {
                _userData.value = currentData.copy(
                    accountStatus = null
                )
                Napier.i("[UserVM] Account status cleared (set to null)")
            }
        }
    }

    fun getCurrentUserRole(): String? {
        return _userRole.value
    }

    fun getPreviousVerified(): Boolean? {
        return _previousVerified
    }

    /**
     * Fetches the profile and then the trial days one after the other in one coroutine. The
     * loading flag is touched only when showLoading is true and is cleared in finally.
     */
    fun getUserInfo(showLoading: Boolean = true) {
        viewModelScope.launch {
            if (showLoading) {
                _isLoadingViewModel.value = true
            }

            try {
                val result = apiService.retrieveUserInformation()
                if (result != null) {
                    val preEmailChangeState = _previousVerified

                    Napier.i("[UserVM] User info refreshed successfully")
                    _userData.value = result

                    // If this call throws, the new profile is already published, but the day count
                    // and the dialog check are skipped.
                    val newDays = apiService.getTrialStatus()
                    if (newDays != _daysRemaining.value) {
                        _daysRemaining.value = newDays
                    }

                    // The verification state is copied only when tracking has already started.
                    // This method never writes the verified preference.
                    if (preEmailChangeState != null) {
                        val isVerified = result.isVerified
                        _previousVerified = isVerified
                    }

                    // Restarts the dialog collector so it sees the fresh role and days.
                    checkAndShowPlanExpiredDialog()
                }
            } catch (e: Exception) {
                Napier.e("[UserVM] Failed to refresh user info: ${e.message}")
            } finally {
                if (showLoading) {
                    _isLoadingViewModel.value = false
                }
            }
        }
    }

    /**
     * Replaces the profile, then fetches credit, days and role, and records a change from
     * unverified to verified email.
     */
    fun refreshData(showLoading: Boolean = false) {
        // A newer refresh supersedes an older one. The newer job sets the refreshing flag, and a
        // cancelled job's finally block leaves it alone.
        refreshJob?.cancel()
        refreshJob = viewModelScope.launch {
            _isRefreshing.value = showLoading
            try {
                // Snapshot taken before the network call, so a value set while the fetch runs does
                // not affect this run's comparison.
                val preEmailChangeState = _previousVerified
                val result = apiService.retrieveUserInformation()

                if (result != null) {
                    Napier.i("[UserVM] User info refreshed successfully")
                    _userData.value = result

                    // The credit fetch gets the async block's scope, so its launch becomes a child
                    // and this block waits for it to finish.
                    coroutineScope {
                        val creditDeferred =
                            async { retrieveCreditPointBalance(showLoading = false, scope = this) }
                        val daysDeferred = async { retrieveRemainingDays() }
                        val planDeferred = async { getUserRole() }

                        awaitAll(creditDeferred, daysDeferred, planDeferred)
                    }
                    // Check for email verification status change
                    if (preEmailChangeState != null) {
                        val isVerified = result.isVerified
                        // Example: previous false and now true stores true in preferences.
                        // Previous true and now false only updates the in-memory state.
                        if (isVerified && !preEmailChangeState) {
                            preferencesStorage.storeIsVerified(true)
                            Napier.i("[UserVM] Email status changed from unverified to verified")
                        }
                        _previousVerified = isVerified
                    }
                }
            } catch (e: Exception) {
                Napier.e("[UserVM] Failed to refresh user info: ${e.message}")
            } finally {
                if (showLoading && isActive) _isRefreshing.value = false
            }
        }
    }

    /**
     * Cancels an unfinished run and then fetches credit, days and role again under the global
     * loading flag.
     */
    fun refreshFunctions() {
        Napier.i("[UserVM] Refreshing user functions")

        initializationJob?.cancel()
        initializationJob = viewModelScope.launch {
            _isLoadingViewModel.value = true

            try {
                coroutineScope {
                    val creditDeferred =
                        async { retrieveCreditPointBalance(showLoading = false, scope = this) }
                    val daysDeferred = async { retrieveRemainingDays() }
                    val planDeferred = async { getUserRole() }

                    awaitAll(creditDeferred, daysDeferred, planDeferred)
                }
            } catch (e: Exception) {
                // Cancellation from a superseding call is expected and is not logged as a failure.
                if (e !is CancellationException) {
                    Napier.e("[UserVM] Refresh failed: ${e.message}")
                }
            } finally {
                // The loading flag is cleared in finally, whether the run finished, failed or was
                // cancelled.
                _isLoadingViewModel.value = false
            }
        }
    }

    /**
     * The profile is read before the coroutine starts, and the copy below is made from that
     * snapshot.
     */
    fun removeUnverifiedEmail() {
        val currentUserData = _userData.value
        viewModelScope.launch {
            _isLoadingViewModel.value = true
            try {
                val result = apiService.removeEmailAddress()
                Napier.i("[UserVM] Email address removed successfully: $result")

                // When no profile was loaded, the value stays null.
                _userData.value = currentUserData?.copy(
                    email = null
                )
                // Reloads the full profile without touching the loading flag, which this method
                // already controls.
                getUserInfo(showLoading = false)
            } catch (e: Exception) {
                Napier.e("[UserVM] Failed to remove email: ${e.message}")
            }
            // Placed after try/catch, so the flag clears on both success and a caught failure.
            _isLoadingViewModel.value = false
        }
    }

    fun resetApiState() {
        _apiState.value = ApiState.Idle
    }

    /**
     * The scope parameter lets a caller run the fetch as a child of its own coroutine so the
     * caller can wait for it. The default is viewModelScope.
     */
    fun retrieveCreditPointBalance(showLoading: Boolean = true, scope: CoroutineScope = viewModelScope) {
        scope.launch {
            if (showLoading) {
                _isLoadingViewModel.value = true
            }

            try {
                val result = apiService.retrieveCreditBalance()
                // A null result leaves the previous balance in place.
                if (result != null) {
                    Napier.i(
                        "[UserVM] Credit balance retrieved - points: ${result.currentBalance}"
                    )
                    _credit.value = result
                } else {
                    Napier.e("[UserVM] Failed to fetch credit points balance from API")
                }
            } catch (e: Exception) {
                Napier.e("[UserVM] Failed to retrieve credit points: ${e.message}")
            } finally {
                if (showLoading) {
                    _isLoadingViewModel.value = false
                }
            }
        }
    }

    /**
     * The value is assigned later on the main dispatcher, so a read right after the call may still
     * return the old value.
     */
    fun setDragTriggered(value: Boolean) {
        viewModelScope.launch {
            withContext(Dispatchers.Main) {
                _dragTriggered.value = value
            }
        }
    }

    fun setEmailInteracted(value: Boolean) {
        _isEmailInteracted.value = value
    }

    /**
     * Resolves the role in this order: the API answer if it is one of the four valid names, then
     * the role in memory, then the role stored in preferences. If none works, isRoleLoaded stays
     * false and no default role is assigned.
     */
    fun getUserRole() {
        viewModelScope.launch {
            _isRoleLoaded.value = false

            // Snapshot compared with the API answer to tell a first load from a role change.
            val cachedRole = _userRole.value

            try {
                val role = apiService.checkUserRole()

                if (role == null) {
                    Napier.w("[UserVM] ⚠️ API returned null role")
                    when {
                        cachedRole != null -> {
                            Napier.i("[UserVM] Using cached role as fallback: $cachedRole")
                            _userRole.value = cachedRole
                            _isRoleLoaded.value = true
                        }

                        else -> {
                            // 不设置默认 FREE
                            val storedRole = preferencesStorage.getUserRoleBasedOnUserId()
                            // A stored role is accepted only if it is one of the four names. Any
                            // other stored value leaves the role unloaded.
                            if (storedRole != null && storedRole in listOf(
                                    "FREE",
                                    "VIP",
                                    "SVIP",
                                    "BASE"
                                )
                            ) {
                                Napier.i("[UserVM] Loaded role from preferences: $storedRole")
                                _userRole.value = storedRole
                                _isRoleLoaded.value = true
                            } else {
                                Napier.e("[UserVM] No cached role available")
                                _isRoleLoaded.value = false
                            }
                        }
                    }
                    return@launch
                }

                // Any string outside the four names goes through the same fallback as a null
                // answer.
                if (role !in listOf("FREE", "VIP", "SVIP", "BASE")) {
                    Napier.e("[UserVM] ⚠️ INVALID role from API: $role")
                    when {
                        cachedRole != null -> {
                            Napier.i("[UserVM] Using cached role due to invalid API response: $cachedRole")
                            _userRole.value = cachedRole
                            _isRoleLoaded.value = true
                        }

                        else -> {
                            // 不设置默认 FREE
                            val storedRole = preferencesStorage.getUserRoleBasedOnUserId()
                            if (storedRole != null && storedRole in listOf(
                                    "FREE",
                                    "VIP",
                                    "SVIP",
                                    "BASE"
                                )
                            ) {
                                Napier.i("[UserVM] Loaded role from preferences: $storedRole")
                                _userRole.value = storedRole
                                _isRoleLoaded.value = true
                            } else {
                                _isRoleLoaded.value = false
                            }
                        }
                    }
                    return@launch
                }

                val validatedRole = role

                when {
                    // Example: cached null with API "VIP" is a first load and causes no
                    // disconnect. Cached "VIP" with API "VIP" just stores the role again.
                    cachedRole == null || cachedRole == validatedRole -> {
                        Napier.i("[UserVM] User role from API: $validatedRole")
                        _userRole.value = validatedRole

                        storeUserRoleToPreferenceStorage()

                        _isRoleLoaded.value = true
                    }

                    else -> {
                        // Example: cached "VIP" with API "FREE" takes this branch. The role is
                        // stored, the VPN disconnect is requested and the node selection is
                        // cleared.
                        Napier.i("[UserVM] User role changed: $cachedRole → $validatedRole")

                        _isRoleTransitioning.value = true
                        _userRole.value = validatedRole
                        storeUserRoleToPreferenceStorage()
                        terminateVPNAfterRoleChanged()
                        _isRoleTransitioning.value = false
                        _isRoleLoaded.value = true
                    }
                }
            } catch (e: Exception) {
                Napier.e("[UserVM] Failed to retrieve user role from API: ${e.message}")

                // Reads the current value rather than the snapshot, so a role set while the call
                // was in flight is kept.
                val memoryRole = _userRole.value
                when {
                    memoryRole != null -> {
                        Napier.i("[UserVM] Using memory cached role due to API error: $memoryRole")
                        _isRoleLoaded.value = true
                    }

                    else -> {
                        val storedRole = preferencesStorage.getUserRoleBasedOnUserId()
                        when {
                            storedRole != null && storedRole in listOf(
                                "FREE",
                                "VIP",
                                "SVIP",
                                "BASE"
                            ) -> {
                                Napier.i("[UserVM] Loaded role from preferences due to API error: $storedRole")
                                _userRole.value = storedRole
                                _isRoleLoaded.value = true
                            }

                            else -> {
                                Napier.e("[UserVM] No cached role available after API failure")
                                // 不设置默认 FREE
                                _isRoleLoaded.value = false
                            }
                        }
                    }
                }

                // Lowers the flag in case the exception came after a role change had raised it.
                _isRoleTransitioning.value = false
            }
        }
    }

    /**
     * Listens for the whole ViewModel lifetime. Each completed post-auth init refreshes the
     * functions and checks the plan-expired dialog (VipStatusCollector). Only a first login
     * triggers the fetches below. On relogin the role is expected to be cached already.
     */
    init {
        viewModelScope.launch {
            // This collector runs for the view model's lifetime and receives every emitted
            // completion value.
            AppInitializationEvents.postAuthInitCompleted.collect(VipStatusCollector(this@UserViewModel))
        }
        viewModelScope.launch {
            // A second, independent collector. False events are ignored.
            AppInitializationEvents.postAuthInitCompleted.collect { event ->
                when (event) {
                    false -> Unit
                    true -> {
                        // A login made in this session, as opposed to a session restored from
                        // stored tokens.
                        val isFirstLogin = AppInitializationEvents.userJustLoggedIn.value

                        // A relogin only logs here. Any role refresh then comes from the other
                        // collector.
                        if (isFirstLogin) {
                            Napier.i(
                                "[UserVM] 📥 Received PostAuthInitEvent.Completed " +
                                        "(FIRST LOGIN) - refreshing after onboarding..."
                            )

                            viewModelScope.launch {
                                // Waits 600 ms in a child coroutine, so this collector can take
                                // the next event without waiting.
                                delay(600)

                                Napier.i(
                                    "[UserVM] 🔄 Refreshing data after onboarding " +
                                            "(fetchUserInfo + getTrialLeftTime + fetchUserRole)"
                                )

                                // The three fetches are launched at the same time, and none waits
                                // for the others.
                                launch { UserInfoLoader(true, this@UserViewModel)() }
                                launch { retrieveRemainingDays() }
                                launch { getUserRole() }
                            }
                        } else {
                            Napier.i(
                                "[UserVM] 📥 Received PostAuthInitEvent.Completed " +
                                        "(RELOGIN) - role already in cache, skipping fetchUserRole"
                            )
                        }
                    }
                }
            }
        }
    }
}
