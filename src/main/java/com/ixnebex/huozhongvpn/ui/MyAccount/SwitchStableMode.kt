/*
 * Suspending wrapper that hands the call to StableModeViewModel.switchStableMode with no extra
 * logic.
 */
package com.ixnebex.huozhongvpn.ui.MyAccount

import com.ixnebex.huozhongvpn.ViewModels.StableModeViewModel

internal suspend fun switchStableMode(stableModeViewModel: StableModeViewModel) {
  stableModeViewModel.switchStableMode()
}
