package com.ixnebex.huozhongvpn.ViewModels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixnebex.huozhongvpn.Network.UserConnectionHistory
import com.ixnebex.huozhongvpn.PreferencesStorage
import com.ixnebex.huozhongvpn.VPN.DataLimitListener
import com.ixnebex.huozhongvpn.VPN.VPNManager
import com.ixnebex.huozhongvpn.ui.Home.ConnectionState
import com.ixnebex.huozhongvpn.ui.Home.LimitState
import io.github.aakira.napier.Napier
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.withContext

/**
 * Holds the home screen's connection, disconnect and usage-limit state and reacts to data-limit
 * events through DataLimitListener.
 */
class HomeViewModel(
    private val preferencesStorage: PreferencesStorage,
    private val vpnManager: VPNManager,
    private val globalDialogViewModel: GlobalDialogViewModel
): ViewModel(), DataLimitListener {

    /**
     * Set at the start of a disconnect, before stopVPN runs, so the time spent stopping is not
     * counted in the session duration.
     */
    private var connectionEndTime = 0L
    private var recordHistoryJob: Job? = null

    // region : - Connection State ---------------------------------------------------------------------------------------------------------------------------------------------------------

    private val _connectionState = MutableStateFlow(ConnectionState.DISCONNECTED)

    private val _connectionTime = MutableStateFlow(0L)
    val connectionTime: StateFlow<Long> = _connectionTime.asStateFlow()

    private val _showDisconnectDialog = MutableStateFlow(false)
    private val _isDisconnecting = MutableStateFlow(false)
    private val _disconnectSucess = MutableStateFlow(false)
    private val _isServerUsageLimit = MutableStateFlow(LimitState.NONE)

    private val _thisConnectionDetails = MutableStateFlow(UserConnectionHistory())

    // Statistics
    private val _finalAvgUploadSpeed = MutableStateFlow(0.0)
    private val _finalAvgDownloadSpeed = MutableStateFlow(0.0)
    private val _sessionUsageMB = MutableStateFlow(0.0)

    // endregion

    // region  - on Disconnect Confirm ---------------------------------------------------------------------------------------------------------------------------------------------------------
    suspend fun onDisconnectConfirm() {
        // Disconnect ui
        _isDisconnecting.value = true
        _disconnectSucess.value = false
        // State drops to DISCONNECTED before the stop finishes, so an onLimitReached arriving
        // mid-disconnect takes its else branch and does not start a second disconnect.
        _connectionState.value = ConnectionState.DISCONNECTED

        withContext(Dispatchers.IO) {
            // Stays false unless stopVPN returns true, and the finally block cleans up only in
            // that case.
            var doneStopVPN = false

            try {
                // Get connection end time
                connectionEndTime = getCorrectedTime()
                Napier.i("[HomeViewModel] Stopping VPN")
                // Stop VPN
                doneStopVPN = vpnManager.stopVPN()

                if(doneStopVPN){
                    val finalStats = vpnManager.getFinalTrafficStats()
                    _finalAvgUploadSpeed.value = finalStats.avgUploadSpeed
                    _finalAvgDownloadSpeed.value = finalStats.avgDownloadSpeed
                    _sessionUsageMB.value = finalStats.sessionUsageMB

                    Napier.i("[HomeViewModel] Final traffic captured - Usage: ${_sessionUsageMB.value}MB, AvgUp: ${_finalAvgUploadSpeed.value}KB/s, AvgDown: ${_finalAvgDownloadSpeed.value}KB/s")

                    //Get last connection data
                    val timeConnected = _thisConnectionDetails.value.timeConnected
                    var connectionUpdate: UserConnectionHistory?

                    // Use unsaved history if time invalid
                    if(timeConnected > 0L && connectionEndTime > timeConnected){
                        connectionUpdate = _thisConnectionDetails.value.copy(
                            timeDisconnected = connectionEndTime,
                            duration = connectionEndTime - _thisConnectionDetails.value.timeConnected
                        )
                        _thisConnectionDetails.value = connectionUpdate
                        Napier.i("[HomeViewModel] Saving connection history: ${_thisConnectionDetails.value.toString()}")

                    }else {
                        Napier.i("[HomeViewModel] Invalid connection time, use unsaved history")
                        connectionUpdate = preferencesStorage.getTempHistory()
                        if ( connectionUpdate != null) {
                            _thisConnectionDetails.value = connectionUpdate
                            Napier.i("[HomeViewModel] Saving connection history: $connectionUpdate")

                        } else {
                            Napier.i("[HomeViewModel] No unsaved history found")

                        }
                    }

                    // Get connection duration and usage for feedback check
                    val connectionDuration = _thisConnectionDetails.value.connectionTime
                    val usage = _sessionUsageMB.value

                    // Cancel any pending recordHistoryJob
                    recordHistoryJob?.cancel()
                    cancelDailyRestartTimer()

                    // Record vpn connection history
                    val historyToRecord = connectionUpdate
                    viewModelScope.launch(Dispatchers.IO) {
                        recordHistory(historyToRecord,this@HomeViewModel)
                    }

                    _disconnectSucess.value = true
                    _showDisconnectDialog.value = false

                    // Check and trigger feedback if conditions are met
                    checkAndTriggerFeedback(connectionDuration, usage)

                    Napier.i("[HomeViewModel] VPN stopped successfully")
                }else{
                    Napier.e("[HomeViewModel] Failed to stop VPN")

                    withContext(Dispatchers.Main) {
                        disconnectOnMain(this@HomeViewModel)
                    }

                    // The finally block skips these resets when the stop failed, so they are done
                    // here.
                    _isDisconnecting.value = false
                    _disconnectSucess.value = false
                    _showDisconnectDialog.value = false
                }
            } catch (e: Exception) {
                Napier.e("[HomeViewModel] Disconnect error: ${e.message}")
                _disconnectSucess.value = false
            } finally {
                // After a failed stop or an exception before the stop returned true, the history
                // and timer are kept.
                if(doneStopVPN){
                    resetConnectionHistory()
                    _isDisconnecting.value = false
                    _connectionTime.value = 0L
                }
            }
        }
    }


    // endregion

    // region - on Disconnect Dialog Dismiss ---------------------------------------------------------------------------------------------------------------------------------------------------------
    fun onDisconnectDialogDismiss() {
        _showDisconnectDialog.value = false
    }
    // endregion

    //Data Limit Listener
    override suspend fun onLimitReached() {
        Napier.i("[HomeViewModel] Data limit reached")

        if (_connectionState.value == ConnectionState.CONNECTED) {
            // Set before disconnecting so the limit is known to have hit during a connection;
            // onDisconnectConfirm suspends until the disconnect attempt finishes.
            _isServerUsageLimit.value = LimitState.LIMIT_WHEN_CONNECTED
            onDisconnectConfirm()
        } else {
            _isServerUsageLimit.value = LimitState.LIMIT
        }
        // Shown in both branches, and only after any disconnect attempt has finished.
        globalDialogViewModel.showUsedUpPlan()
    }


}
