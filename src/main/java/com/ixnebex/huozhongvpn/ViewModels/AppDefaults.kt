package com.ixnebex.huozhongvpn.ViewModels

/**
 * Display order of the subscription plan groups: Monthly, Yearly, Lifetime, then any other.
 */
object AppDefaults {
    const val ROLE_SORT_ORDER_1 = 1
    const val ROLE_SORT_ORDER_2 = 2
    const val ROLE_SORT_ORDER_3 = 3
    const val ROLE_SORT_ORDER_DEFAULT = Int.MAX_VALUE
}
