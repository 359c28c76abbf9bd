/*
 * Sets the connection state to DISCONNECTED and resets the loading flag to false.
 */
package com.ixnebex.huozhongvpn.ViewModels

import com.ixnebex.huozhongvpn.ui.Home.ConnectionState

/**
 * HomeViewModel：标记断开状态
 */
internal fun HomeViewModel.markDisconnected() {
    _connectionState.value = ConnectionState.DISCONNECTED
    _isLoading.value = false
}
