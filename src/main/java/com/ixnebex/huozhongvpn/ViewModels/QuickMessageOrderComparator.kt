/*
 * Orders items by quickMessageOrder, lowest first, and treats every item as a QuickMessage.
 */
package com.ixnebex.huozhongvpn.ViewModels

import com.ixnebex.huozhongvpn.Network.QuickMessage

/**
 * Sort quick messages by quickMessageOrder in ascending order
 */
internal class QuickMessageOrderComparator<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int {
        // Passing any other element type throws ClassCastException here.
        val aOrder = (a as QuickMessage).quickMessageOrder
        val bOrder = (b as QuickMessage).quickMessageOrder
        return compareValues(aOrder, bOrder)
    }
}
