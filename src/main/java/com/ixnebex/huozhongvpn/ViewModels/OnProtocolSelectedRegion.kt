/*
 * Records the chosen English region name, then clears the reconnecting and loading flags.
 */
package com.ixnebex.huozhongvpn.ViewModels

private suspend fun HomeViewModel.onProtocolSelectedRegion(regionNameEn: String) {
    _selectedNodeEnglishRegion.value = regionNameEn

    _isReconnecting.value = false
    _isLoading.value = false
}
