/*
 * Suspending wrapper that calls the home view model's setListenModeChange without selecting any
 * node.
 */
package com.ixnebex.huozhongvpn.ui.Developer

import com.ixnebex.huozhongvpn.ViewModels.HomeViewModel

class SetListenMode(
    private val homeViewModel: HomeViewModel,
) {
    suspend fun run() {
        homeViewModel.setListenModeChange()
    }
}
