/*
 * Suspending wrapper that delegates straight to the home view model's setDesktopIsTunMode.
 */
package com.ixnebex.huozhongvpn.ui.MyAccount

import com.ixnebex.huozhongvpn.ViewModels.HomeViewModel

internal suspend fun setDesktopTunMode(homeViewModel: HomeViewModel) {
  homeViewModel.setDesktopIsTunMode()
}
