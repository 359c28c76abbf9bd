package com.ixnebex.huozhongvpn.ViewModels

// Private function to handle reset
private suspend fun HomeViewModel.onProtocolSelectedReset() {
    // Unlike the connect-button reset, this also clears the reconnecting flag.
    _isReconnecting.value = false     // Reset reconnecting flag
    _isLoading.value = false        // Reset loading state
}
