/*
 * Sorts nodes by statusPriority of their status, lower first; a status missing from that map gets
 * Int.MAX_VALUE, sorting last.
 */
package com.ixnebex.huozhongvpn.ui.Ticket

import com.ixnebex.huozhongvpn.Network.AllNodes

/**
 * Comparator: 按 statusPriority 中的状态优先级排序，未知状态排最后
 */
class NodeStatusComparator : Comparator<AllNodes> {
    override fun compare(a: AllNodes, b: AllNodes): Int {
        val pa = statusPriority[a.status] ?: Int.MAX_VALUE
        val pb = statusPriority[b.status] ?: Int.MAX_VALUE
        return compareValues(pa, pb)
    }
}
