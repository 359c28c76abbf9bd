/*
 * Suspending wrapper that delegates straight to the home view model's setIsAdsBlock.
 */
package com.ixnebex.huozhongvpn.ui.MyAccount

import com.ixnebex.huozhongvpn.ViewModels.HomeViewModel

internal suspend fun setAdsBlock(homeViewModel: HomeViewModel) {
  homeViewModel.setIsAdsBlock()
}
