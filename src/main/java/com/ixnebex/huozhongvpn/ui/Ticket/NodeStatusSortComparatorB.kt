/*
 * Ascending sort by statusPriority of each node's status; a status not in the map is given
 * Int.MAX_VALUE so it ends up last.
 */
package com.ixnebex.huozhongvpn.ui.Ticket

import com.ixnebex.huozhongvpn.Network.AllNodes

/**
 * Comparator: 按 statusPriority 中的状态优先级排序，未知状态排最后
 */
class NodeStatusSortComparatorB : Comparator<AllNodes> {
    override fun compare(a: AllNodes, b: AllNodes): Int {
        val aPriority = statusPriority[a.status] ?: Int.MAX_VALUE
        val bPriority = statusPriority[b.status] ?: Int.MAX_VALUE
        return compareValues(aPriority, bPriority)
    }
}
