/*
 * As a DisposableEffectResult, dismisses the credit view model's dialog whenever Compose disposes
 * the owning effect.
 */
package com.ixnebex.huozhongvpn.ui.Credit

import androidx.compose.runtime.DisposableEffectResult

import com.ixnebex.huozhongvpn.ViewModels.CreditViewModel

class CreditDialogDisposable(
    private val creditViewModel: CreditViewModel
) : DisposableEffectResult {

    override fun dispose() {
        creditViewModel.dismissDialog()
    }
}
