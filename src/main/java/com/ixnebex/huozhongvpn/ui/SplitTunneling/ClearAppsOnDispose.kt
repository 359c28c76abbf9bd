/*
 * Returned as a Compose DisposableEffectResult, it calls clearApps on the given
 * SplitTunnelingViewModel when the effect is disposed.
 */
package com.ixnebex.huozhongvpn.ui.SplitTunneling

import androidx.compose.runtime.DisposableEffectResult
import com.ixnebex.huozhongvpn.ViewModels.SplitTunnelingViewModel

class ClearAppsOnDispose(
    private val splitTunnelingViewModel: SplitTunnelingViewModel
) : DisposableEffectResult {
    override fun dispose() {
        splitTunnelingViewModel.clearApps()
    }
}
