/*
 * Orders nodes by statusPriority of their status in ascending order; statuses absent from the map
 * fall to the end.
 */
package com.ixnebex.huozhongvpn.ui.Ticket

import com.ixnebex.huozhongvpn.Network.AllNodes

class NodeStatusComparatorB : Comparator<AllNodes> {
    override fun compare(a: AllNodes, b: AllNodes): Int {
        val priorityA = statusPriority[a.status] ?: Int.MAX_VALUE
        val priorityB = statusPriority[b.status] ?: Int.MAX_VALUE
        return compareValues(priorityA, priorityB)
    }
}
