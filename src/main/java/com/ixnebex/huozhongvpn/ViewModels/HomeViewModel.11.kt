package com.ixnebex.huozhongvpn.ViewModels

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixnebex.huozhongvpn.BuildKonfig
import com.ixnebex.huozhongvpn.VPN.DataLimitListener
import com.ixnebex.huozhongvpn.VPN.TrafficStats
import com.ixnebex.huozhongvpn.VPN.VPNManager
import com.ixnebex.huozhongvpn.auth.AuthenticationService
import com.ixnebex.huozhongvpn.ui.Home.ConnectionState
import com.ixnebex.huozhongvpn.ui.Home.LimitState
import io.github.aakira.napier.Napier
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class HomeViewModel() : ViewModel(), DataLimitListener {

    private val vpnManager: VPNManager = VPNManager.getInstance()
    private val authService: AuthenticationService = AuthenticationService.getInstance()
    private val _connectionState = MutableStateFlow(ConnectionState.DISCONNECTED)
    val connectionState = _connectionState.asStateFlow()

    private val _showDisconnectDialog = MutableStateFlow(false)

    private val _showDevMode = MutableStateFlow(false)

    private val _isBypassSwitchChecked: MutableState<Boolean> = mutableStateOf(false)
    val isBypassSwitchChecked: State<Boolean>
        get() = _isBypassSwitchChecked

    /**
     * The backing MutableStateFlow is not kept, so this and the similar flows below keep their
     * initial value for the view model's lifetime.
     */
    val isDisconnecting: StateFlow<Boolean> = MutableStateFlow(false).asStateFlow()
    val isReconnecting: StateFlow<Boolean> = MutableStateFlow(false).asStateFlow()

    val isAdsBlock: StateFlow<Boolean> = MutableStateFlow(false).asStateFlow()

    val isServerUsageLimit: StateFlow<LimitState> = MutableStateFlow(LimitState.NORMAL).asStateFlow()

    /**
     * Read once at construction, and later changes to the service's setting are not reflected.
     */
    val isDevConfig: StateFlow<Boolean> = MutableStateFlow(authService.hasUseDevConfig()).asStateFlow()

    /**
     * Only the dev flavour consults the manager; every other flavour always reports false.
     */
    val isDevListenMode: StateFlow<Boolean> = MutableStateFlow(
        if (BuildKonfig.FLAVOR == "dev") {
            vpnManager.getListenDevVpn()
        } else {
            false
        }
    ).asStateFlow()

    val userCountry: StateFlow<String> = MutableStateFlow("")

    val _isLoading = MutableStateFlow(false)
    val isLoading = _isLoading.asStateFlow()

    val isRefreshing: StateFlow<Boolean> = MutableStateFlow(false).asStateFlow()

    private val _isSwitchingMode = MutableStateFlow(false)
    val isSwitchingMode = _isSwitchingMode.asStateFlow()

    private val _devConfig = MutableStateFlow("")

    val trafficStats: StateFlow<TrafficStats> = vpnManager.trafficStats

    private var isConnecting = false

    fun onApplySettingsClick() {
        if (!authService.isLoggedIn().value) {
            Napier.i("[HomeViewModel] Not logged in, cannot apply settings")
            return
        }
        Napier.i("[HomeViewModel] Applying split tunneling settings ${isBypassSwitchChecked.value}")
        isConnecting = true
        // The state is set synchronously so the UI shows CONNECTING before the restart coroutine
        // runs.
        _connectionState.value = ConnectionState.CONNECTING
        viewModelScope.launch {
            vpnRestart()
        }
    }

    suspend fun onChangeConfigApply(newConfig: String) {
        if (!authService.isLoggedIn().value) {
            Napier.i("[HomeViewModel] Not logged in, cannot apply dev config")
            return
        }
        setUseDevConfig()
        _devConfig.value = newConfig
        // A live connection is restarted and an idle one is started, so applying a config always
        // ends in a start attempt.
        if (connectionState.value == ConnectionState.CONNECTED) {
            vpnRestart()
        } else {
            vpnStart()
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Detaches this view model from the shared VPNManager when its scope ends.
        vpnManager.setDataLimitListener(null)
    }

    fun onConnectButtonClick() {
        if (!authService.isLoggedIn().value) {
            Napier.i("[HomeViewModel] Not logged in, cannot connect")
            return
        }
        // Prevent button presses during mode switches
        if (_isSwitchingMode.value) {
            Napier.i("[HomeViewModel] Mode switch in progress, ignoring button press")
            return
        }
        // While CONNECTING the tap falls through to return, so repeated presses never start a
        // second connection attempt.
        when (_connectionState.value) {
            ConnectionState.DISCONNECTED -> {
                // Clear the previous connection history and show the loading spinner.
                resetConnectionHistory()
                this.isConnecting = true
                _isLoading.value = true
                // The state is set before the coroutine launches, so a second tap that arrives
                // before vpnStart runs already sees CONNECTING.
                _connectionState.value = ConnectionState.CONNECTING
                viewModelScope.launch(Dispatchers.IO) {
                    vpnStart()
                    // The spinner is cleared on Main only after vpnStart returns.
                    withContext(Dispatchers.Main) {
                        _isLoading.value = false
                    }
                }
            }

            ConnectionState.CONNECTED -> {
                // A connected tap only asks for confirmation through the dialog flag and does not
                // disconnect here.
                _showDisconnectDialog.value = true
            }

            ConnectionState.CONNECTING -> return
        }

    }

    fun onDevMode() {
        _showDevMode.value = true
    }

    fun onDevModeDismiss() {
        _showDevMode.value = false
    }

}
