/*
 * Three connection states as an enum, so a `when` over them can cover every case.
 */
package com.ixnebex.huozhongvpn.ui.Home

internal enum class ConnectionState {
    CONNECTED,
    CONNECTING,
    DISCONNECTED,
}
