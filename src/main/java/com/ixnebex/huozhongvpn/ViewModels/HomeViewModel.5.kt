package com.ixnebex.huozhongvpn.ViewModels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixnebex.huozhongvpn.Network.APIService
import com.ixnebex.huozhongvpn.Network.AppInfo
import com.ixnebex.huozhongvpn.Network.Domain
import com.ixnebex.huozhongvpn.Network.UserConnectionHistory
import com.ixnebex.huozhongvpn.VPN.DataLimitListener
import com.ixnebex.huozhongvpn.VPN.VPNManager
import com.ixnebex.huozhongvpn.VPN.XrayConfigBuilder
import com.ixnebex.huozhongvpn.auth.AuthenticationService
import com.ixnebex.huozhongvpn.ui.Home.HistoryState
import com.ixnebex.huozhongvpn.ui.Home.LimitState
import com.ixnebex.huozhongvpn.ui.Home.VPNMode
import io.github.aakira.napier.Napier
import io.ktor.client.plugins.ClientRequestException
import io.ktor.client.plugins.ServerResponseException
import io.ktor.client.statement.bodyAsText
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

// This file holds one section of the HomeViewModel class: the server usage check and the
// VPN connect/disconnect flow. The helpers it calls are declared elsewhere in the class:
//   private fun getCorrectedTime(): Long
//   private suspend fun handleConnectionFailure(errorMessage: String?)
//   private fun parseErrorFromResponse(errorBody: String): String
//   private fun startDailyRestartTimer()
//   fun clearFailedNodes()
//   val _isLoading: MutableStateFlow<Boolean>
//   val isBypassSwitchChecked: State<Boolean>
class HomeViewModel(
    private val vpnManager: VPNManager,
    private val apiService: APIService,
    private val authService: AuthenticationService,
    ) : ViewModel(), DataLimitListener {
    private val _selectedNodeEnglishName = MutableStateFlow<String?>(null)
    private val _selectedNodeServerID = MutableStateFlow<Long?>(null)
    private val _selectedNodeEnglishRegion = MutableStateFlow<String?>(null)
    private val _selectedVPNMode = MutableStateFlow(VPNMode.GLOBAL)
    private val _desktopIsTunMode = MutableStateFlow(false)
    private val _isAdsBlock = MutableStateFlow(false)
    private val _currentServerUsage = MutableStateFlow<Long?>(0)
    private val _currentServerLimit = MutableStateFlow<Long?>(0)
    private val _isServerUsageLimit = MutableStateFlow(LimitState.NONE)
    private val _isDevConfig = MutableStateFlow(false)
    private val _isDevListenMode = MutableStateFlow(false)
    private val _devConfig = MutableStateFlow("")
    private val _thisConnectionDetails = MutableStateFlow<UserConnectionHistory?>(null)

    private var userId: String = "AEK-Attestation"
    private var isConnecting = false
    private var connectionStartTime: Long = 0L
    private var recordHistoryJob: Job? = null

    private val bypassApps: StateFlow<List<AppInfo>> = MutableStateFlow(emptyList())
    private val bypassWebsites: StateFlow<List<Domain>> = MutableStateFlow(emptyList())
    private val configBuilder = XrayConfigBuilder()

    private suspend fun handleServerDataUsage() {
        if (!authService.isLoggedIn.value) {
            Napier.i("[HomeViewModel] Not logged in, skipping server usage check")
            return
        }
        try {
            // This is called with 0, and only the returned totals are used here.
            val response = apiService.recordTrafficUsage(0)
            val currentUsage = response?.currentUsage ?: 0
            val maxUsage = response?.maxUsage ?: 0
            val message = response?.message ?: "null"

            // A maxUsage of 0 (or a missing response) means no limit applies. For example,
            // 5000/5000 gives LIMIT, while 5000/0 gives NONE.
            _isServerUsageLimit.value = if ((maxUsage > 0) && (currentUsage >= maxUsage)) {
                LimitState.LIMIT
            } else {
                LimitState.NONE
            }

            _currentServerLimit.value = maxUsage
            _currentServerUsage.value = currentUsage
            Napier.i("[HomeViewModel] Server status: $message")
            Napier.i("[HomeViewModel] Server usage: $currentUsage/$maxUsage")
        } catch (e: Exception) {
            Napier.e("[HomeViewModel] Failed to get server usage: ${e.message}")
        }
    }

    /**
     * This runs on IO, and UI handlers are switched to Main explicitly.
     */
    private suspend fun handleVPNAction(vpnOperation: suspend (finalConfig: String) -> Boolean) = withContext(Dispatchers.IO) {
        if (!authService.isLoggedIn.value){
            Napier.i("[HomeViewModel] Not logged in, cannot perform VPN action")
            withContext(Dispatchers.Main){ handleNotLoggedIn() }
            return@withContext
        }

        // When the switch is off, empty lists are passed. This clears any exclusions from an
        // earlier connect instead of keeping them.
        val tempBypassApps = if (isBypassSwitchChecked.value) bypassApps.value else emptyList<AppInfo>()
        val tempBypassWebsites = if (isBypassSwitchChecked.value) bypassWebsites.value else emptyList<Domain>()

        // Excluded apps are set before the config is fetched, so they stay set even if the fetch
        // fails below.
        vpnManager.setExcludeApps(tempBypassApps)

        var tempRawResponse: String? = null
        val finalConfig =  when {
            // The dev config is used verbatim. It skips the fetch and the builder, so bypass
            // websites, mode and ad blocking are not applied to it.
            _isDevConfig.value -> {
                _devConfig.value
            }
            else -> {
                try {
                    Napier.i("[HomeViewModel] Fetching API outbound...")
                    // This caps the outbound fetch at 10 seconds. A timeout throws
                    // TimeoutCancellationException, which is caught before the generic Exception
                    // branch, so that branch order must stay.
                    val outbound = withTimeout(10_000){
                        apiService.fetchOutbound()
                    }

                    Napier.i("[HomeViewModel] Outbound: \n${outbound.length}")
                    // The literal text "null" is treated the same as an empty body.
                    if (outbound.isNotEmpty() && outbound != "null"){
                        val config = configBuilder.buildConfig(
                            apiOutbounds = outbound,
                            bypassApps = tempBypassApps,
                            bypassWebsites = tempBypassWebsites,
                            vpnMode = _selectedVPNMode.value,
                            isDevMode = _isDevListenMode.value,
                            isBlockAds = _isAdsBlock.value,
                            isTunMode = _desktopIsTunMode.value
                        )
                        Napier.i("[HomeViewModel] Generated config:\n${config.length}")
                        config
                    } else {
                        Napier.e("[HomeViewModel] Empty API outbound response")
                        "Invalid Config"
                    }
                } catch (e: TimeoutCancellationException) {
                    Napier.e("[HomeViewModel] Request timeout: ${e.message}")
                    "Invalid Config"
                } catch (e: ClientRequestException) {
                    val errorBody = e.response.bodyAsText()
                    tempRawResponse = parseErrorFromResponse(errorBody)
                    Napier.e("[HomeViewModel] Client error: $tempRawResponse")
                    "Invalid Config"
                } catch (e: ServerResponseException) {
                    val errorBody = e.response.bodyAsText()
                    tempRawResponse = parseErrorFromResponse(errorBody)
                    Napier.e("[HomeViewModel] Server error: $tempRawResponse")
                    "Invalid Config"
                } catch (e: Exception) {
                    Napier.e("[HomeViewModel] Config generation failed: ${e.message}")
                    "Invalid Config"
                }
            }
        }

        // Every failure branch above yields the "Invalid Config" sentinel, and an empty dev config
        // also lands here. tempRawResponse is non-null only when the server answered with an HTTP
        // error body; timeouts and other exceptions pass null.
        if (finalConfig == "Invalid Config" || finalConfig.isEmpty()){
            handleConnectionFailure(tempRawResponse)
            isConnecting = false
            _isLoading.value = false
            return@withContext
        }

        val success = vpnOperation(finalConfig)

        if (!success){
            handleConnectionFailure(tempRawResponse)
            isConnecting = false
            _isLoading.value = false
            return@withContext
        }
        // The start time is taken only after vpnOperation succeeds. It serves as both connectedAt
        // and timestamp.
        connectionStartTime = getCorrectedTime()

        withContext(Dispatchers.Main) { handleConnectedOnMain() }

        // The previous monitor is cancelled before a new one starts, so at most one
        // monitorConnection job is tracked.
        recordHistoryJob?.cancel()
        clearFailedNodes()
        startDailyRestartTimer()
        // A null server ID becomes the string "null" here.
        val connectionDetails = UserConnectionHistory(userID = userId, serverID = _selectedNodeServerID.value.toString(), serverName = _selectedNodeEnglishName.value ?: "Unknown Node", region = _selectedNodeEnglishRegion.value ?: "Unknown", connectedAt = connectionStartTime, timestamp = connectionStartTime, duration = 0L, state = HistoryState.Success)
        _thisConnectionDetails.value = connectionDetails
        recordHistoryJob = viewModelScope.launch(Dispatchers.IO) {
            monitorConnection()
        }
        // The history save is not stored in recordHistoryJob, so a later cancel does not stop it.
        viewModelScope.launch(Dispatchers.IO){
            saveConnectionHistory(connectionDetails)
        }
        Napier.i("[HomeViewModel] VPN connected successfully")
        // The flags are reset only after the history jobs are launched, not after they complete.
        isConnecting = false
        _isLoading.value = false
    }

}
