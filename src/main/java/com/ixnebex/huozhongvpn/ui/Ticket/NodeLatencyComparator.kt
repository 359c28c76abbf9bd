/*
 * Orders nodes by the given status comparator first, and only on ties by measured latency from
 * latencyResults, looked up by the trimmed ip.
 */
package com.ixnebex.huozhongvpn.ui.Ticket

import androidx.compose.runtime.State
import com.ixnebex.huozhongvpn.Network.AllNodes

/**
 * Comparator: 状态相同时按延迟比较，无结果或负值（未测）视为 Long.MAX_VALUE 排最后
 */
class NodeLatencyComparator(
    private val statusComparator: Comparator<AllNodes>,
    private val latencyResults: State<Map<String, Long>>
) : Comparator<AllNodes> {
    override fun compare(a: AllNodes, b: AllNodes): Int {
        val priorityComparison = statusComparator.compare(a, b)
        if (priorityComparison != 0) return priorityComparison
        // A missing or negative entry, e.g. -1, becomes Long.MAX_VALUE, so untested nodes sort
        // after tested ones of equal status.
        val latencyA = latencyResults.value[a.ip.trim()]?.takeIf { it >= 0 } ?: Long.MAX_VALUE
        val latencyB = latencyResults.value[b.ip.trim()]?.takeIf { it >= 0 } ?: Long.MAX_VALUE
        return compareValues(latencyA, latencyB)
    }
}
