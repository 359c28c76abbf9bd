/*
 * Sets the connection state flow to CONNECTED; the loading flag is left unchanged.
 */
package com.ixnebex.huozhongvpn.ViewModels

import com.ixnebex.huozhongvpn.ui.Home.ConnectionState

/**
 * HomeViewModel：标记已连接状态
 */
internal fun HomeViewModel.markConnected() {
    _connectionState.value = ConnectionState.CONNECTED
}
