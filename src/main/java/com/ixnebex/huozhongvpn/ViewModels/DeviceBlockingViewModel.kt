/*
 * Tracks device and IP/region blocking. A one-time device check calls the API once initialization
 * is ready for API calls and not blocked, and publishes the result in isDeviceBlocked. The
 * initialization block flag and a token-refresh flag, set through setTokenRefreshBlocked, are
 * merged into one blocked flag and its source. Both coroutines start in init on viewModelScope and
 * stop when the view model is cleared.
 */
package com.ixnebex.huozhongvpn.ViewModels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixnebex.huozhongvpn.Core.AppInitializationState
import com.ixnebex.huozhongvpn.Network.APIService
import com.ixnebex.huozhongvpn.Network.DeviceBlocked
import io.github.aakira.napier.Napier
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class DeviceBlockingViewModel(
    private val apiService: APIService
) : ViewModel() {
    // Only tracks if device is specifically blocked
    private val _isDeviceBlocked = MutableStateFlow<DeviceBlocked?>(null)
    val isDeviceBlocked: StateFlow<DeviceBlocked?> = _isDeviceBlocked.asStateFlow()


    /**
     * Set before the request, so a failed check is not retried by this instance.
     */
    private var hasCheckedDevice = false

    private val isInitBlocked: StateFlow<Boolean> = AppInitializationState.isBlocked

    // Token refresh blocking state
    private val _isTokenRefreshBlocked = MutableStateFlow(false)
    val isTokenRefreshBlocked: StateFlow<Boolean> = _isTokenRefreshBlocked.asStateFlow()

    // Combined state
    private val _isRegionOrIPBlocked = MutableStateFlow(false)
    val isRegionOrIPBlocked: StateFlow<Boolean> = _isRegionOrIPBlocked.asStateFlow()

    // Source of blocking
    private val _iPRegionBlockSource = MutableStateFlow<IPRegionBlockSource?>(null)
    val ipRegionBlockSource: StateFlow<IPRegionBlockSource?> = _iPRegionBlockSource.asStateFlow()

    init {
        observeBlockStates()
        performInitialCheck()
    }

    private suspend fun checkDeviceBlockingStatus() {
        try {
            val status = apiService.checkDeviceBlockingStatus()
            _isDeviceBlocked.value = status
            Napier.i("[DeviceBlockingVM] Device status: ${status?.blocked}")
        } catch (e: Exception) {
            Napier.e("[DeviceBlockingVM] Error: ${e.message}")
            // A failure publishes null, the same value as before any check, so observers cannot
            // tell an error from no answer.
            _isDeviceBlocked.value = null
        }
    }

    private fun observeBlockStates() {
        viewModelScope.launch {
            // Combine all block sources into one
            combine(
                isInitBlocked,
                _isTokenRefreshBlocked
            ) { initBlocked, tokenBlocked ->
                when {
                    // INIT takes priority when both flags are true: init true and token true gives
                    // (true, INIT).
                    initBlocked -> Pair(true, IPRegionBlockSource.INIT)
                    tokenBlocked -> Pair(true, IPRegionBlockSource.TOKEN_REFRESH)
                    else -> Pair(false, null)
                }
            }.collect { (blocked, source) ->
                _isRegionOrIPBlocked.value = blocked
                _iPRegionBlockSource.value = source

                if (blocked) {
                    Napier.w("IP/Region blocked - Source: $source")
                }
            }
        }
    }

    // Perform initial check once API calls are ready
    private fun performInitialCheck() {
        viewModelScope.launch {
            // Suspends until the flag is true, and returns at once if it already is.
            AppInitializationState.isReadyForApiCalls.first { it == true }

            // If initialization is blocked at this moment, the coroutine ends and the device check
            // never runs for this instance.
            if (!AppInitializationState.isBlocked.value && !hasCheckedDevice) {
                hasCheckedDevice = true
                checkDeviceBlockingStatus()
            }
        }
    }

    /**
     * The combine in observeBlockStates reacts to this change. Clearing it still leaves the source
     * as INIT while initialization stays blocked.
     */
    fun setTokenRefreshBlocked(blocked: Boolean) {
        _isTokenRefreshBlocked.value = blocked
        if (blocked) {
            Napier.w("IP/Region block detected during token refresh")
        }
    }
}
