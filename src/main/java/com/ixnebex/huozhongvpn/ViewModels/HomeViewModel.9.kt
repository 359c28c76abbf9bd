package com.ixnebex.huozhongvpn.ViewModels

import androidx.lifecycle.ViewModel
import com.ixnebex.huozhongvpn.Network.APIService
import com.ixnebex.huozhongvpn.Network.AppInfo
import com.ixnebex.huozhongvpn.Network.Domain
import com.ixnebex.huozhongvpn.VPN.DataLimitListener
import com.ixnebex.huozhongvpn.VPN.VPNManager
import com.ixnebex.huozhongvpn.VPN.XrayConfigBuilder
import com.ixnebex.huozhongvpn.ui.Home.ConnectionState
import com.ixnebex.huozhongvpn.ui.Home.VPNMode
import io.github.aakira.napier.Napier
import io.ktor.client.plugins.ClientRequestException
import io.ktor.client.plugins.ServerResponseException
import io.ktor.client.statement.bodyAsText
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * ViewModel responsible for managing VPN connection logic and UI state.
 * Acts as the bridge between the UI and the data/system layer (VPNManager/APIService).
 */
class HomeViewModel : ViewModel(), DataLimitListener  {
    /**
     * Bypass lists are collected eagerly so their current values are ready when xrayRestart reads
     * them; if the source flow is null, they stay empty.
     */
    private val apiService: APIService = APIService(AppConfig.HUOZHONG_API_URL)
    private val vpnManager = VPNManager
    private val globalDialogViewModel = GlobalDialogViewModel()

    /**
     * Connection failures for the selected node
     */
    fun showConnectionFailedDialog(selectedNode: Long?) {
        globalDialogViewModel.showConnectionFailedDialog(selectedNode)
    }

    /**
     * Traffic Quota Errors (Data Exceeded)
     */
    fun showDataExceededDialog() {
        globalDialogViewModel.showDataExceededDialog()
    }

    /**
     * Invalid VPN Configs
     */
    fun showInvalidConfigDialog() {
        globalDialogViewModel.showInvalidConfigDialog()
    }

    /**
     * Unsupported Network Protocols
     */
    fun showUnsupportedProtocolDialog() {
        globalDialogViewModel.showUnsupportedProtocolDialog()
    }

    /**
     * Supported Error Types
     */
    enum class ConnectionErrorType {
        CONNECTION_FAILED,
        DATA_EXCEEDED,
        INVALID_CONFIG,
        UNSUPPORTED_PROTOCOL
    }

    internal val _connectionState = MutableStateFlow(ConnectionState.DISCONNECTED)

    // ID of the selected node server
    internal val _selectedNodeServerID = MutableStateFlow<Long?>(0L)

    /**
     * Defaults to the first declared VPNMode entry, so reordering the enum changes the starting
     * mode.
     */
    private val _selectedVPNMode = MutableStateFlow(VPNMode.entries.first())
    private val _desktopIsTunMode = MutableStateFlow(false)
    private val _macSystemProxyMode = MutableStateFlow(false)
    private val _isAdsBlock = MutableStateFlow(false)
    private val _currentServerUsage = MutableStateFlow(0L)
    private val _currentServerLimit = MutableStateFlow(0L)
    private val _isDevConfig = MutableStateFlow(false)
    private val _isDevListenMode = MutableStateFlow(false)
    private val _devConfig = MutableStateFlow("")

    private var previousConfig: String? = ""

    private val bypassApps: StateFlow<List<AppInfo>> = getAllBypassAppsFlow()?.stateIn(
        scope = CoroutineScope(Dispatchers.Default),
        started = SharingStarted.Eagerly,
        initialValue = emptyList()
    ) ?: MutableStateFlow(emptyList())

    private val bypassWebsites: StateFlow<List<Domain>> = getAllBypassWebsitesFlow()?.stateIn(
        scope = CoroutineScope(Dispatchers.Default),
        started = SharingStarted.Eagerly,
        initialValue = emptyList()
    ) ?: MutableStateFlow(emptyList())

    private val configBuilder = XrayConfigBuilder()


    //region == PRIVATE - UTILITIES ==//

    private val xrayRestartMutex = Mutex()

    /**
     * Runs on IO and holds xrayRestartMutex, so overlapping calls run one at a time and never
     * build or apply configs at once.
     */
    private suspend fun xrayRestart() {
        withContext(Dispatchers.IO) {
            xrayRestartMutex.withLock {
                try {
                    // With the bypass switch off, both lists are passed empty and nothing is
                    // excluded from the tunnel.
                    val apps = if (isBypassSwitchChecked.value) bypassApps.value else emptyList()
                    val websites = if (isBypassSwitchChecked.value) bypassWebsites.value else emptyList()
                    // This text marks that no usable config was produced; the check after the
                    // fetch compares against it.
                    var validConfig = "Invalid Config"
                    // Set only from 4xx/5xx response bodies; any other failure leaves it null for
                    // determineErrorType.
                    var errorMessage: String? = null  // Backend error message, if any

                    if (_isDevConfig.value) {
                        Napier.i("[HomeViewModel] UseDevConfig:\n${_devConfig.value}")
                        validConfig = _devConfig.value
                    } else {
                        Napier.i("[HomeViewModel] Fetching API outbound...")
                        // A null selection is sent as node 0.
                        val nodeId = _selectedNodeServerID.value ?: 0L
                        try {
                            val outbound = apiService.retrieveConfigOutbound(nodeID = nodeId)
                            val outboundString = outbound.toString()
                            // Only the length is logged, not the outbound itself.
                            Napier.i("[HomeViewModel] Outbound: \n${outboundString.length}")
                            
                            // A JSON null outbound prints as "null", so it is treated the same as
                            // an empty response.
                            if (outboundString.isNotEmpty() && outboundString != "null") {
                                validConfig = configBuilder.buildConfig(
                                    outbound = outboundString,
                                    bypassApps = apps,
                                    bypassWebsites = websites,
                                    currentCore = _selectedVPNMode.value,
                                    isLog = _isDevListenMode.value,
                                    isAdsBlocked = _isAdsBlock.value,
                                    isFullDevice = _desktopIsTunMode.value
                                )
                                Napier.i("[HomeViewModel] Generated config:\n${validConfig.length}")
                            } else {
                                Napier.e("[HomeViewModel] Empty API outbound response")
                                onDisconnectConfirm()
                                globalDialogViewModel.showConnectionFailedDialog(_selectedNodeServerID.value)
                            }
                        } catch (e: ClientRequestException) {
                            val errorBody = e.response.bodyAsText()
                            errorMessage = parseErrorFromResponse(errorBody)
                            Napier.e("[HomeViewModel] Client error: $errorMessage")
                        } catch (e: ServerResponseException) {
                            val errorBody = e.response.bodyAsText()
                            errorMessage = parseErrorFromResponse(errorBody)
                            Napier.e("[HomeViewModel] Server error: $errorMessage")
                        } catch (e: Exception) {
                            Napier.e("[HomeViewModel] Config generation failed: ${e.message}")
                        }
                    }

                    // Reached after every path above, including the empty-response branch that has
                    // already disconnected.
                    if (validConfig == "Invalid Config") {
                        onDisconnectConfirm()
                        showErrorDialog(determineErrorType(errorMessage))
                    } else {
                        // Start VPN
                        val restartSuccess = vpnManager.restartXray(
                            validConfig = validConfig,
                            currentServerLimit = _currentServerLimit.value,
                            currentServerUsage = _currentServerUsage.value,
                            isTunMode = _desktopIsTunMode.value,
                            macSystemProxyMode = _macSystemProxyMode.value
                        )
                        // The state becomes CONNECTED only after Xray reports a successful
                        // restart.
                        if (restartSuccess) {
                            Napier.i("[HomeViewModel] Xray Restart Success")
                            _connectionState.value = ConnectionState.CONNECTED
                        } else {
                            onDisconnectConfirm()
                            showErrorDialog(determineErrorType(errorMessage))
                            Napier.e("[HomeViewModel] Xray Restart failed, VPN Stopped")
                        }
                    }
                } catch (e: Exception) {
                    Napier.e("[HomeViewModel] Xray Restart failed: ${e.message}")
                }
            }
        }
    }

}


//endregion
