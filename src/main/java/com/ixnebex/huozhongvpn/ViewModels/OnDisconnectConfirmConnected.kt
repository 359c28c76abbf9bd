package com.ixnebex.huozhongvpn.ViewModels

import com.ixnebex.huozhongvpn.ui.Home.ConnectionState

// Private function to set the state back to connected
private suspend fun HomeViewModel.onDisconnectConfirmConnected()
{
    // Set unconditionally, whatever the connection state was before this call.
    _connectionState.value = ConnectionState.CONNECTED
}
