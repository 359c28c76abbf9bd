/*
 * Refetches payment options by delegating straight to fetchPaymentOptions.
 */
package com.ixnebex.huozhongvpn.ViewModels

internal fun SubscriptionViewModel.refetchPaymentOptions() {
    fetchPaymentOptions()
}
