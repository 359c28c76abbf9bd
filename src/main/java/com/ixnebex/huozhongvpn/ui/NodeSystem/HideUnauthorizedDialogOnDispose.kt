/*
 * Compose disposable-effect result that hides the node view model's unauthorized dialog when the
 * effect is disposed or restarted.
 */
package com.ixnebex.huozhongvpn.ui.NodeSystem

import androidx.compose.runtime.DisposableEffectResult
import com.ixnebex.huozhongvpn.ViewModels.NodeViewModel

/**
 * 离开时隐藏未授权弹框
 */
class HideUnauthorizedDialogOnDispose(
    private val nodeViewModel: NodeViewModel
) : DisposableEffectResult {
    override fun dispose() {
        nodeViewModel.hideUnauthorizedDialog()
    }
}
