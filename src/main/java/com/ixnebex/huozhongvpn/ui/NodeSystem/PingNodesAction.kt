/*
 * Runs a batch latency probe over the given nodes and feeds each emitted result map to the node
 * view model. It then clears the pinging flag.
 */
package com.ixnebex.huozhongvpn.ui.NodeSystem

import androidx.compose.runtime.MutableState
import com.ixnebex.huozhongvpn.Network.AllNodes
import com.ixnebex.huozhongvpn.Network.probeNodeLatenciesBatchly
import com.ixnebex.huozhongvpn.ViewModels.NodeViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * 节点延迟测试
 */
class PingNodesAction(
    private val nodes: List<AllNodes>,
    private val nodeViewModel: NodeViewModel,
    private val isPinging: MutableState<Boolean>
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // 批量探测
        val flow = probeNodeLatenciesBatchly(nodes)

        // 收集结果
        flow.collect(NodeLatencyCollector(nodeViewModel))

        // The flag is cleared only after the flow completes and a fixed three-second wait; if
        // collection throws, it stays set.
        delay(3000)
        isPinging.value = false
    }
}
