/*
 * Clears the payment-options refreshing flag so startPaymentOptionsRefresh can set it again.
 */
package com.ixnebex.huozhongvpn.ViewModels

internal fun SubscriptionViewModel.resetPaymentOptionsRefreshing() {
    _isRefreshingPaymentOptions.value = false
}
