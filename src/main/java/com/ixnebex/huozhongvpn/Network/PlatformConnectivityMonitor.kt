package com.ixnebex.huozhongvpn.Network

import org.koin.core.context.GlobalContext

/**
 * Throws if Koin has not been started or no PlatformConnectivityMonitor is registered.
 */
fun getPlatformMonitorFromDI(): PlatformConnectivityMonitor {
    return GlobalContext.get().get<PlatformConnectivityMonitor>()
}
