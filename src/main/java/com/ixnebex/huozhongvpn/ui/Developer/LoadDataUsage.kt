/*
 * Suspending wrapper that requests data usage from the developer view model.
 */
package com.ixnebex.huozhongvpn.ui.Developer

import com.ixnebex.huozhongvpn.ViewModels.DeveloperViewModel

class LoadDataUsage(
    private val viewModel: DeveloperViewModel,
) {
    suspend fun run() {
        viewModel.getDataUsage()
    }
}
