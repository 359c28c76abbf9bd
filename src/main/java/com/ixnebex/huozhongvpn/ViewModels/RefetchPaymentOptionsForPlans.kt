/*
 * Last job launched by launchSubscriptionPlanRefreshes; it only calls fetchPaymentOptions.
 */
package com.ixnebex.huozhongvpn.ViewModels

internal fun SubscriptionViewModel.refetchPaymentOptionsForPlans() {
    fetchPaymentOptions()
}
