package com.ixnebex.huozhongvpn.ViewModels

import com.ixnebex.huozhongvpn.Network.SubscriptionPlan

// Sorts plans by price ascending; plans without a price go last
private class PriceComparator : Comparator<SubscriptionPlan> {
    /**
     * Two plans without a price tie with each other.
     */
    override fun compare(a: SubscriptionPlan, b: SubscriptionPlan): Int =
        (a.price ?: Long.MAX_VALUE).compareTo(b.price ?: Long.MAX_VALUE)
}
