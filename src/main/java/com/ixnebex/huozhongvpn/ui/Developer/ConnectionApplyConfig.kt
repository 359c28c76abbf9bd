/*
 * Hands a new configuration string to the home view model's config-apply handler from within a
 * coroutine.
 */
package com.ixnebex.huozhongvpn.ui.Developer

import com.ixnebex.huozhongvpn.ViewModels.HomeViewModel

suspend fun applyConfigChange(
    homeViewModel: HomeViewModel,
    newConfig: String
) {
    homeViewModel.onChangeConfigApply(newConfig)
}
