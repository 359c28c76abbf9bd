package com.ixnebex.huozhongvpn.ui.Setting

import com.ixnebex.huozhongvpn.VPN.VPNManager

/**
 * This only hands off to the VPN manager.
 */
suspend fun openBatteryOptimizationSettings(vpnManager: VPNManager) {
    vpnManager.openBatteryOptimizationSettings()
}
