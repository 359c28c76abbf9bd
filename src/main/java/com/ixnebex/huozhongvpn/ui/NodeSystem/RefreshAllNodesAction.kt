/*
 * Suspending action, called with a coroutine scope, that runs the node view model's full node
 * refresh.
 */
package com.ixnebex.huozhongvpn.ui.NodeSystem

import com.ixnebex.huozhongvpn.ViewModels.NodeViewModel
import kotlinx.coroutines.CoroutineScope

/**
 * 刷新全部节点
 */
class RefreshAllNodesAction(
    private val nodeViewModel: NodeViewModel
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        nodeViewModel.refreshAllNodes()
    }
}
