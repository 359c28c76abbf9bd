package com.ixnebex.huozhongvpn.ViewModels

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixnebex.huozhongvpn.Network.UserConnectionHistory
import com.ixnebex.huozhongvpn.PreferencesStorage
import com.ixnebex.huozhongvpn.VPN.DataLimitListener
import com.ixnebex.huozhongvpn.auth.AuthenticationService
import com.ixnebex.huozhongvpn.ui.Home.ConnectionState
import com.ixnebex.huozhongvpn.ui.Home.HistoryState
import io.github.aakira.napier.Napier
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class HomeViewModel(
    private val preferencesStorage: PreferencesStorage,
    private val authService: AuthenticationService,
    private val connectionState: StateFlow<ConnectionState>
) : ViewModel(), DataLimitListener {

    private val _selectedIndex = MutableStateFlow(0)
    private val _isBypassSwitchChecked: MutableState<Boolean> = mutableStateOf(false)
    private val _desktopIsTunMode = MutableStateFlow(true)
    private val _macSystemProxyMode = MutableStateFlow(false)
    private val _isAdsBlock = MutableStateFlow(false)
    private val _isDevConfig = MutableStateFlow(false)
    private val _isDevListenMode = MutableStateFlow(false)
    private val _isRefreshing = MutableStateFlow(false)
    private val _needForceStop = MutableStateFlow(false)
    private var userId: String = ""
    /**
     * Built while userId is still empty, so the first history entry has an empty username.
     */
    private val _thisConnectionDetails = MutableStateFlow(
        UserConnectionHistory(
            username = userId,
            hostNode = "",
            duration = "",
            timeCreatedUnix = "",
            tunCntBytes = 0,
            tunInBytesBytes = 0,
            tunOutBytesBytes = 0,
            historyState = HistoryState.Success
        )
    )
    private val _mapState = MutableStateFlow(MapState())

    companion object

    suspend fun refreshData() {
        withContext(Dispatchers.IO) {
            // Skips if another refresh is already flagged, so overlapping calls do not repeat the
            // network calls.
            if (_isRefreshing.value) {
                Napier.i("[HomeViewModel] Refresh already in progress, skipping")
                return@withContext
            }

            withContext(Dispatchers.Main) {
                _isRefreshing.value = true
            }
            Napier.i("[HomeViewModel] Starting data refresh")
            try {
                // Steps run in order and any exception skips the rest; it is logged, not rethrown.
                if (authService.isLoggedIn().value) {
                    checkPaymentEnabled()
                    getUserInfo()
                    handleServerDataUsage()
                    getNodeViewModel().getAllNode()
                    delay(100)
                    updateSelectedNodeStatus()
                    Napier.i("[HomeViewModel] Data refresh completed successfully")
                } else {
                    Napier.i("[HomeViewModel] User not logged in, skipping refresh")
                }
            } catch (e: Exception) {
                Napier.e("[HomeViewModel] Data refresh failed: ${e.message}")
            } finally {
                withContext(Dispatchers.Main) {
                    _isRefreshing.value = false
                }
            }
        }
    }

    /**
     * Uses the current userId, unlike the initial value.
     */
    fun resetConnectionHistory() {
        _thisConnectionDetails.value = UserConnectionHistory(
            username = userId,
            hostNode = "",
            duration = "",
            timeCreatedUnix = "",
            tunCntBytes = 0,
            tunInBytesBytes = 0,
            tunOutBytesBytes = 0,
            historyState = HistoryState.Success
        )
    }

    /**
     * The fourth argument is false here, while updateMapState always passes true.
     */
    fun resetMapToRegion() {
        _mapState.value = MapState(0f, 0f, 0f, false)
    }

    /**
     * Toggling TUN mode always clears system proxy mode, so the two are never both true; both
     * values are saved.
     */
    suspend fun setDesktopIsTunMode() {
        _desktopIsTunMode.value = !_desktopIsTunMode.value
        _macSystemProxyMode.value = false
        preferencesStorage.saveDesktopIsTunMode(_desktopIsTunMode.value)
        preferencesStorage.saveMacIsProxyMode(_macSystemProxyMode.value)
    }

    suspend fun setIsAdsBlock() {
        _isAdsBlock.value = !_isAdsBlock.value
        preferencesStorage.saveIsAdsBlock(_isAdsBlock.value)
    }

    /**
     * Flags a forced stop, then starts the VPN if not connected or restarts it if connected.
     */
    suspend fun setListenModeChange() {
        _needForceStop.value = true
        _isDevListenMode.value = !_isDevListenMode.value
        preferencesStorage.storeBroadcastSetting(_isDevListenMode.value)
        Napier.i("[HomeViewModel] Using 0.0.0.0: ${_isDevListenMode.value}")
        if (connectionState.value != ConnectionState.CONNECTED) {
            vpnStart()
        } else {
            vpnRestart()  // Only restart if already running
        }
    }

    /**
     * Mirror of setDesktopIsTunMode: toggling proxy mode always clears TUN mode.
     */
    suspend fun setMacProxyMode() {
        _macSystemProxyMode.value = !_macSystemProxyMode.value
        _desktopIsTunMode.value = false
        preferencesStorage.saveDesktopIsTunMode(_desktopIsTunMode.value)
        preferencesStorage.saveMacIsProxyMode(_macSystemProxyMode.value)
    }

    /**
     * Updates the switch before saving; if saving throws, it is set to the opposite of the
     * requested value.
     */
    fun setSwitchState(enabled: Boolean) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                _isBypassSwitchChecked.value = enabled
                preferencesStorage.setBypassSwitchEnabled(enabled)
                Napier.i("[HomeViewModel] Bypass switch updated: ${_isBypassSwitchChecked.value}")
            } catch (e: Exception) {
                Napier.e("[HomeViewModel] Failed to save bypass state: ${e.message}")
                _isBypassSwitchChecked.value = !enabled
            }
        }
    }

    /**
     * Only sets flags and does not restart, unlike setUseOriConfig.
     */
    fun setUseDevConfig() {
        _isDevConfig.value = true
        _needForceStop.value = true
    }

    suspend fun setUseOriConfig() {
        _isDevConfig.value = false
        if(connectionState.value == ConnectionState.CONNECTED) vpnRestart() else vpnStart()
    }

    fun updateMapState(offsetX: Float, offsetY: Float, scale: Float, regionId: String) {
        _mapState.value = MapState(offsetX, offsetY, scale, true, regionId)
    }

    /**
     * The index is stored without a range check.
     */
    fun updateSelectedIndex(index: Int) {
        _selectedIndex.value = index
    }

}
