/*
 * Suspending wrapper that runs the home view model's disconnect confirmation.
 */
package com.ixnebex.huozhongvpn.ui.AI

import com.ixnebex.huozhongvpn.ViewModels.HomeViewModel

private suspend fun confirmNodeDisconnect(homeViewModel: HomeViewModel) {
    homeViewModel.onDisconnectConfirm()
}
