/*
 * Dispose callback that stops chat polling, then pauses the node latency probe; if stopPolling
 * throws, the probe is not paused.
 */
package com.ixnebex.huozhongvpn.ui.Ticket

import androidx.compose.runtime.DisposableEffectResult
import com.ixnebex.huozhongvpn.ViewModels.ChatPanelViewModel
import com.ixnebex.huozhongvpn.ViewModels.NodeViewModel

/**
 * 轮询停止回调：
 * ChatPanelViewModel.stopPolling
 * NodeViewModel.pauseLatencyProbe
 */
class PollingStopOnDispose(
    private val chatPanelViewModel: ChatPanelViewModel,
    private val nodeViewModel: NodeViewModel
) : DisposableEffectResult {

    override fun dispose() {
        chatPanelViewModel.stopPolling()
        nodeViewModel.pauseLatencyProbe()
    }
}
