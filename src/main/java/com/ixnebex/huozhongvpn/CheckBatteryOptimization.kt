/*
 * Shows the battery-optimization dialog on Android when the VPN manager reports that the app is
 * not exempt from battery optimization.
 */
package com.ixnebex.huozhongvpn

import androidx.compose.runtime.MutableState
import com.ixnebex.huozhongvpn.VPN.VPNManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun checkBatteryOptimization(
    vpnManager: VPNManager,
    dialogStates: MutableState<DialogStates>
) {
    if (Platform.isAndroid && !vpnManager.isBatteryOptimizationIgnored()) {
        // The dialog state is written on the main dispatcher, whatever dispatcher the caller runs
        // on.
        withContext(Dispatchers.Main) {
            dialogStates.value = dialogStates.value.copy(
                showBatteryOptimization = true
            )
        }
    }
}
