/*
 * Sorts nodes by the status comparator and breaks ties with latency read from latencyResults under
 * each node's trimmed ip.
 */
package com.ixnebex.huozhongvpn.ui.Ticket

import androidx.compose.runtime.State
import com.ixnebex.huozhongvpn.Network.AllNodes

/**
 * Comparator: 先按状态，再按延迟；无结果或负值（未测）视为 Long.MAX_VALUE 排最后
 */
class NodeLatencyComparatorB(
    private val statusComparator: Comparator<AllNodes>,
    private val latencyResults: State<Map<String, Long>>
) : Comparator<AllNodes> {
    override fun compare(a: AllNodes, b: AllNodes): Int {
        val statusComparison = statusComparator.compare(a, b)
        if (statusComparison != 0) return statusComparison
        // Absent or negative latencies, such as -1, are mapped to Long.MAX_VALUE so those nodes
        // fall behind measured ones with the same status.
        val latencyA = latencyResults.value[a.ip.trim()]?.takeIf { it >= 0 } ?: Long.MAX_VALUE
        val latencyB = latencyResults.value[b.ip.trim()]?.takeIf { it >= 0 } ?: Long.MAX_VALUE
        return compareValues(latencyA, latencyB)
    }
}
