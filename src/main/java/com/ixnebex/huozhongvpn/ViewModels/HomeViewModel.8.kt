package com.ixnebex.huozhongvpn.ViewModels

import androidx.lifecycle.ViewModel
import com.ixnebex.huozhongvpn.VPN.DataLimitListener
import com.ixnebex.huozhongvpn.VPN.VPNManager
import com.ixnebex.huozhongvpn.ui.Home.ConnectionState
import com.ixnebex.huozhongvpn.ui.Home.LimitState
import io.github.aakira.napier.Napier
import kotlinx.coroutines.flow.MutableStateFlow

// This file shows part 8 of 14 of the HomeViewModel class. The other parts hold its other members.
// This part starts the VPN: it checks the server data usage, and either starts the VPN
// or reports that the traffic limit was exceeded and disconnects.
// Members used here and declared in other parts:
//   private suspend fun handleServerDataUsage()
//   private suspend fun handleVPNAction(vpnOperation: suspend (String) -> Any?)
//   suspend fun onLimitReached()
class HomeViewModel : ViewModel(), DataLimitListener {
    private val _connectionState = MutableStateFlow(ConnectionState.DISCONNECTED)
    private val _desktopIsTunMode = MutableStateFlow(false)
    private val _macSystemProxyMode = MutableStateFlow(false)
    private val _currentServerUsage = MutableStateFlow(0L)
    private val _currentServerLimit = MutableStateFlow(0L)
    private val _isServerUsageLimit = MutableStateFlow(LimitState.IDLE)

    init {
        // Registers this instance as the data limit listener as soon as it is constructed.
        KmpVPN.setDataLimitListener(this)
    }

    // VPN 相关操作部分
    private val vpnManager: VPNManager = KmpVPN

    private suspend fun vpnStart() {
        // Must run before the check below, which reads _isServerUsageLimit as this call leaves it.
        handleServerDataUsage()
        if (_isServerUsageLimit.value == LimitState.LIMIT) {
            Napier.i("[HomeViewModel] Traffic limit exceeded: ${_currentServerUsage.value}/${_currentServerLimit.value}")
            // The state is set to DISCONNECTED before onLimitReached() runs, and the VPN is not
            // started on this path.
            _connectionState.value = ConnectionState.DISCONNECTED
            onLimitReached()
            return
        } else {
            // Limit, usage and both mode flags are read when the lambda runs inside
            // handleVPNAction, not when vpnStart began.
            handleVPNAction { vpnPath ->
                vpnManager.startVPN(
                    vpnPath,
                    _currentServerLimit.value,
                    _currentServerUsage.value,
                    _desktopIsTunMode.value, _macSystemProxyMode.value
                )
            }
        }
    }

}
