/*
 * Applies the original config in the home view model first and then in the developer view model.
 */
package com.ixnebex.huozhongvpn.ui.Developer

import com.ixnebex.huozhongvpn.ViewModels.DeveloperViewModel
import com.ixnebex.huozhongvpn.ViewModels.HomeViewModel

class UseOriginalConfig(
    private val homeViewModel: HomeViewModel,
    private val viewModel: DeveloperViewModel,
) {
    suspend fun run() {
        homeViewModel.setUseOriConfig()
        viewModel.useOriConfig()
    }
}
