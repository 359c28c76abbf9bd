/*
 * Compares nodes by looking up each status in statusPriority; smaller values come first and
 * unknown statuses come last.
 */
package com.ixnebex.huozhongvpn.ui.Ticket

import com.ixnebex.huozhongvpn.Network.AllNodes

class NodeStatusSortComparator : Comparator<AllNodes> {
    override fun compare(a: AllNodes, b: AllNodes): Int {
        val aPriority = statusPriority[a.status] ?: Int.MAX_VALUE
        val bPriority = statusPriority[b.status] ?: Int.MAX_VALUE
        return compareValues(aPriority, bPriority)
    }
}
