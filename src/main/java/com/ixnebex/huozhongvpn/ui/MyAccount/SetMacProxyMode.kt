/*
 * Suspending wrapper that delegates straight to the home view model's setMacProxyMode.
 */
package com.ixnebex.huozhongvpn.ui.MyAccount

import com.ixnebex.huozhongvpn.ViewModels.HomeViewModel

internal suspend fun setMacProxyMode(homeViewModel: HomeViewModel) {
  homeViewModel.setMacProxyMode()
}
