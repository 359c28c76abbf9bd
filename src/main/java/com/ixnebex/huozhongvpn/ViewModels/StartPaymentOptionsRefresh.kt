/*
 * Marks a payment-options refresh as in progress; if one already is, it logs a warning and skips.
 */
package com.ixnebex.huozhongvpn.ViewModels

import io.github.aakira.napier.Napier

internal fun SubscriptionViewModel.startPaymentOptionsRefresh() {
    if (_isRefreshingPaymentOptions.value) {
        Napier.w("[SubscriptionViewModel] - Already refreshing, skipping")
        return
    }
    _isRefreshingPaymentOptions.value = true
}
