/*
 * Exposes the home view model's disconnect confirmation as a suspending callable object, so it
 * runs from a coroutine and finishes once onDisconnectConfirm returns.
 */
package com.ixnebex.huozhongvpn.ui.Ticket

import kotlinx.coroutines.CoroutineScope

import com.ixnebex.huozhongvpn.ViewModels.HomeViewModel

/**
 * A lambda function for confirming VPN disconnection.
 */
class DisconnectConfirmJob(
    private val homeViewModel: HomeViewModel
) {

    suspend operator fun invoke(scope: CoroutineScope) {
        homeViewModel.onDisconnectConfirm()
    }
}
