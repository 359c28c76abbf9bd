package com.ixnebex.huozhongvpn.Core

import com.ixnebex.huozhongvpn.Network.ProxyConfig

/**
 * Outcome of one AppInitializer.initializeApp() run.
 */
sealed class InitializationResult {
    data class Success(val config: ProxyConfig) : InitializationResult()

    data object NoInternetConnection : InitializationResult()

    data object ProxyResolutionFailed : InitializationResult()
}
