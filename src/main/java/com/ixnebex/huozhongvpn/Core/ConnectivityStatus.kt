package com.ixnebex.huozhongvpn.Core

/**
 * CHECKING marks a probe in progress, neither connected nor disconnected.
 */
enum class ConnectivityStatus {
    CONNECTED,      // 联网
    DISCONNECTED,   // 断网
    CHECKING        // 检测中
}
