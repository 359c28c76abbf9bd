/*
 * Sorts plans by ascending order. A null order counts as Int.MAX_VALUE, so plans without one come
 * last.
 */
package com.ixnebex.huozhongvpn.ui.Subscription

import com.ixnebex.huozhongvpn.Network.SubscriptionPlan
import java.util.Comparator

class SubscriptionPlanComparator : Comparator<SubscriptionPlan> {
    override fun compare(a: SubscriptionPlan, b: SubscriptionPlan): Int {
        val orderA = a.order ?: Int.MAX_VALUE
        val orderB = b.order ?: Int.MAX_VALUE
        return orderA.compareTo(orderB)
    }
}
