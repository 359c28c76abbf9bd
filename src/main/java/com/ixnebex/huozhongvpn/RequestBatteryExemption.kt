/*
 * Asks the VPN manager for a battery-optimization exemption and swallows any exception it throws.
 */
package com.ixnebex.huozhongvpn

import com.ixnebex.huozhongvpn.VPN.VPNManager

suspend fun requestBatteryExemption(vpnManager: VPNManager) {
    try {
        vpnManager.requestBatteryOptimizationExemption()
    } catch (_: Exception) {
    }
}
