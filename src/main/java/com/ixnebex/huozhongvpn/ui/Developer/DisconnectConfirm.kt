/*
 * Suspending wrapper that confirms disconnection through the home view model.
 */
package com.ixnebex.huozhongvpn.ui.Developer

import com.ixnebex.huozhongvpn.ViewModels.HomeViewModel

class DisconnectConfirm(
    private val homeViewModel: HomeViewModel,
) {
    suspend fun run() {
        homeViewModel.onDisconnectConfirm()
    }
}
