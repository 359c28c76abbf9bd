package com.ixnebex.huozhongvpn.ViewModels

// Private function to handle reset
private suspend fun HomeViewModel.onConnectButtonClickReset() {
    // Only the loading flag is cleared; connection state stays as it was.
    _isLoading.value = false        // Reset loading state
}
