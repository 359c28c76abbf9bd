/*
 * Data holder for one plan name string.
 */
package com.ixnebex.huozhongvpn.ui.Subscription

data class PlanPurchaseInfo(
    val planName: String,
)
