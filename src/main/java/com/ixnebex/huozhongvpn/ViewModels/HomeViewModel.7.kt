package com.ixnebex.huozhongvpn.ViewModels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixnebex.huozhongvpn.Network.FeedbackConfigResponse
import com.ixnebex.huozhongvpn.Network.UserConnectionHistory
import com.ixnebex.huozhongvpn.PreferencesStorage
import com.ixnebex.huozhongvpn.VPN.DataLimitListener
import com.ixnebex.huozhongvpn.VPN.VPNManager
import com.ixnebex.huozhongvpn.ui.Home.ConnectionState
import com.ixnebex.huozhongvpn.ui.Home.LimitState
import kotlinx.datetime.Clock.System as SystemClock
import io.github.aakira.napier.Napier
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json

class HomeViewModel(
    private val loginViewModel: LoginViewModel,
    val preferencesStorage: PreferencesStorage,
    private val sessionManager: SessionManager,
    private val apiService: ApiService,
    private val nodeViewModel: NodeViewModel,
    val simpleToast: SimpleToast,
    private val vpnManager: VPNManager,
    private val hzvpnManager: HZVPNManager,
    val globalDialogViewModel: GlobalDialogViewModel,
    val globalLoadingViewModel: GlobalLoadingViewModel
) : ViewModel(), DataLimitListener {

    /**
     * Starts from the tunnel's actual state, so a screen created while a VPN is already running
     * shows it as connected.
     */
    internal val _connectionState = MutableStateFlow(
        if (vpnManager.isVPNConnected()) ConnectionState.CONNECTED else ConnectionState.DISCONNECTED
    )

    private val _connectionTime = MutableStateFlow(0L)

    private val _selectedNodeStatus = MutableStateFlow(NodeStatus.ONLINE)
    internal val _selectedNodeServerID = MutableStateFlow<Long?>(null)
    internal val _selectedNodeServerIP = MutableStateFlow<String?>(null)
    private val _showDisconnectDialog = MutableStateFlow(false)
    internal val _isReconnecting = MutableStateFlow(false)

    internal var connectionStartTime = 0L
    internal var connectionEndTime = 0L

    private val _desktopIsTunMode = MutableStateFlow(preferencesStorage.getTunModeStatus())
    private val _macSystemProxyMode = MutableStateFlow(preferencesStorage.getMacSystemProxyMode())
    private val _currentServerUsage = MutableStateFlow(0L)
    private val _currentServerLimit = MutableStateFlow(0L)
    private val _isServerUsageLimit = MutableStateFlow(LimitState.NORMAL)

    private var dailyRestartJob: Job? = null
    private val _needForceStop = MutableStateFlow(false)
    private val _isLoading = MutableStateFlow(false)

    /**
     * Placeholder values until a connection fills them in.
     */
    private val _thisConnectionDetails = MutableStateFlow(
        UserConnectionHistory(
            userID = 0,
            userUsername = "",
            userEmail = "",
            userTelegram = "",
            serverID = 0,
            serverIP = "",
            timeConnected = 0,
            timeDisconnected = 0,
            connectionTime = 0,
            connectRequesterIP = "",
            billing = ""
        )
    )

    private val _currentLanguageCode = MutableStateFlow("")

    private fun parseErrorFromResponse(errorBody: String): String {
        return try {
            // Unknown fields are ignored. Any failure to parse returns the fixed fallback message
            // instead of throwing.
            val json = Json { ignoreUnknownKeys = true }
            val errorResponse = json.decodeFromString<ErrorResponse>(errorBody)
            errorResponse.message
        } catch (e: Exception) {
            "Unknown error occurred"
        }
    }

    internal suspend fun recordPrefConnectionHistory() {
        // Runs only while connected, rewriting the temp history every 30 seconds so a killed
        // process still leaves an end time at most about 30 seconds old. The state is checked only
        // after each delay, so the loop can run up to 30 seconds past a disconnect. A failed
        // update is logged and the loop keeps going.
        while (_connectionState.value == ConnectionState.CONNECTED) {
            try {
                val currentTime = getCorrectedTime()
                val currentConnection = preferencesStorage.getTempHistory()

                if (currentConnection != null) {
                    val updatedConnection = currentConnection.copy(
                        timeDisconnected = currentTime,
                        connectionTime = currentTime - currentConnection.timeConnected
                    )
                    preferencesStorage.saveTempHistory(updatedConnection)
                    Napier.d("[HomeViewModel] Updated temp history: connection time ${updatedConnection.connectionTime}ms")
                } else {
                    Napier.w("[HomeViewModel] No temp history found during backup - this shouldn't happen")
                }

            } catch (e: Exception) {
                Napier.e("[HomeViewModel] Failed to update temp history: ${e.message}")
            }

            delay(30 * 1000L)
        }
    }

    private fun shouldTriggerFeedback(
        config: FeedbackConfigResponse,
        connectionDuration: Long,
        sessionUsageMB: Double
    ): Boolean {
        // For example, 5 minutes gives 300,000 ms.
        val minConnectionDurationMs = config.sessionDurationMinutes * 60 * 1000L
        val minUsageMB = config.trafficThresholdMB
        val cooldownHours = config.cooldownHours
        val lastFeedbackTime = config.lastFeedbackTime

        Napier.i("[Feedback] Checking conditions - Duration required: ${config.sessionDurationMinutes}mins, " +
                "Traffic required: ${minUsageMB}MB, Cooldown: ${cooldownHours}hrs, Last feedback: $lastFeedbackTime")
        Napier.i("[Feedback] Current session - Duration: ${connectionDuration}ms, Usage: ${sessionUsageMB}MB")

        // Check connection duration
        if (connectionDuration < minConnectionDurationMs) {
            Napier.i("[Feedback] Dialog blocked - Duration too short: ${connectionDuration}ms (need >= ${minConnectionDurationMs}ms)")
            return false
        }

        // Check session usage
        if (sessionUsageMB < minUsageMB) {
            Napier.i("[Feedback] Dialog blocked - Usage too low: ${sessionUsageMB}MB (need >= ${minUsageMB}MB)")
            return false
        }

        // Check cooldown period
        val currentTime = SystemClock.now().toEpochMilliseconds()
        val timeSinceLastFeedback = currentTime - lastFeedbackTime
        // For example, 24 hours gives 86,400,000 ms.
        val cooldownMs = cooldownHours * 60 * 60 * 1000L

        if (timeSinceLastFeedback < cooldownMs) {
            // Integer division truncates, so 90 minutes remaining is logged as 1 hour.
            val hoursRemaining = (cooldownMs - timeSinceLastFeedback) / (60 * 60 * 1000)
            Napier.i("[Feedback] Dialog blocked - Remaining cooldown: $hoursRemaining hours")
            return false
        }

        val hoursSinceLastFeedback = timeSinceLastFeedback / (60 * 60 * 1000)
        Napier.i("[Feedback] Dialog triggered - Duration: ${connectionDuration}ms, Usage: ${sessionUsageMB}MB, Cooldown passed (${hoursSinceLastFeedback} hours since last feedback)")
        return true
    }

    private fun showErrorDialog(errorType: ConnectionErrorType) {
        // A pending permission denial overrides errorType. The flag is reset so that dialog is
        // shown once.
        if (vpnManager.isPermissionDenied()) {
            vpnManager.setPermissionDenied(false)
            globalDialogViewModel.showVPNPermissionFailDialog()
            return
        }
        when (errorType) {
            ConnectionErrorType.NODE_OFFLINE -> {
                globalDialogViewModel.showConnectionFailedTripoffDialog()
            }
            ConnectionErrorType.GENERAL_ERROR -> {
                globalDialogViewModel.showConnectionFailedDialog(_selectedNodeServerID.value)
            }
        }
    }

    /**
     * Cancelling first keeps a single timer alive. The timer re-arms itself only if the state is
     * still connected after the restart.
     */
    private fun startDailyRestartTimer() {
        dailyRestartJob?.cancel()
        dailyRestartJob = viewModelScope.launch(Dispatchers.IO) {
            Napier.i("[HomeViewModel] Daily restart timer started")
            delay(24 * 60 * 60 * 1000L)
            if (_connectionState.value == ConnectionState.CONNECTED) {
                Napier.i("[HomeViewModel] Opened 24h - triggering scheduled Xray restart")
                xrayRestart()
                if (_connectionState.value == ConnectionState.CONNECTED) {
                    startDailyRestartTimer()
                }
            }
        }
    }

    internal fun updateSelectedNodeStatus() {
        // With no node selected, this does nothing.
        val serverIP = _selectedNodeServerIP.value ?: return
        val node = nodeViewModel.allNodes.value.find { it.ip == serverIP }

        // Only update if status actually changed
        if (node != null && _selectedNodeStatus.value != node.status) {
            _selectedNodeStatus.value = node.status
        }
    }

    private suspend fun vpnRestart() {
        cancelDailyRestartTimer()
        // A failed force stop ends the restart as disconnected and clears both the loading and
        // reconnecting flags. On success, the one-second pause gives the stopped tunnel time to
        // settle before the restart continues.
        if (_needForceStop.value) {
            val forceStopResult = vpnManager.stopVPN()
            if (!forceStopResult) {
                Napier.e("[HomeViewModel] Failed to force stop VPN during restart")
                _connectionState.value = ConnectionState.DISCONNECTED
                globalDialogViewModel.showConnectionFailedDialog(_selectedNodeServerID.value)
                _isLoading.value = false
                _isReconnecting.value = false
                return
            }
            _needForceStop.value = false
            delay(1000)
        }

        // Usage is refreshed before the limit check so the restart does not go ahead on stale
        // numbers.
        handleServerDataUsage()

        if (_isServerUsageLimit.value == LimitState.LIMIT) {
            Napier.i("[HomeViewModel] Traffic limit exceeded during restart ${_currentServerUsage.value}/${_currentServerLimit.value}")
            _connectionState.value = ConnectionState.DISCONNECTED
            _isLoading.value = false
            _isReconnecting.value = false
            onLimitReached()
            return
        }

        // Save previous connection details before restart
        connectionEndTime = getCorrectedTime()

        _thisConnectionDetails.value = _thisConnectionDetails.value.copy(
            timeDisconnected = connectionEndTime,
            connectionTime = connectionEndTime - _thisConnectionDetails.value.timeConnected
        )

        // Save connection details
        try {
            // The temp history is cleared only if saving does not throw; on failure it is kept,
            // and the timer value is left as it was.
            handleConnectionHistory(_thisConnectionDetails.value)
            // Clear temp history after successful connection history recording
            preferencesStorage.clearTempHistory()
            _connectionTime.value = 0L
            Napier.i("[HomeViewModel] Previous connection saved successfully")
        } catch (e: Exception) {
            Napier.e("[HomeViewModel] Failed to save previous connection: ${e.message}")
        }

        // The state is set to connecting before the VPN action runs, so the UI leaves the previous
        // state during the restart.
        _connectionState.value = ConnectionState.CONNECTING
        handleVPNAction { vpnConfig ->
            // close disconnect dialog
            _showDisconnectDialog.value = false
            vpnManager.restartVPN(
                vpnConfig,
                _currentServerLimit.value,
                _currentServerUsage.value,
                _desktopIsTunMode.value,
                _macSystemProxyMode.value,
            )
        }
    }
}
