/*
 * Suspending wrapper that clears history through the developer view model.
 */
package com.ixnebex.huozhongvpn.ui.Developer

import com.ixnebex.huozhongvpn.ViewModels.DeveloperViewModel

class ClearHistoryAction(
    private val viewModel: DeveloperViewModel,
) {
    suspend fun run() {
        viewModel.clearHistory()
    }
}
