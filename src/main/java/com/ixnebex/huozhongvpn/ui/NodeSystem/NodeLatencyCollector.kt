/*
 * Flow collector that passes each emitted map of latency results to the node view model, one
 * update per emission.
 */
package com.ixnebex.huozhongvpn.ui.NodeSystem

import com.ixnebex.huozhongvpn.ViewModels.NodeViewModel
import kotlinx.coroutines.flow.FlowCollector

/**
 * 节点延迟收集器
 */
class NodeLatencyCollector(
    private val nodeViewModel: NodeViewModel
) : FlowCollector<Map<String, Long>> {
    override suspend fun emit(value: Map<String, Long>) {
        nodeViewModel.updateLatencyResults(value)
    }
}
