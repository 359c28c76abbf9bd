/*
 * Sets the subscription-plans refreshing flag; while it is already true, a call only logs a
 * warning.
 */
package com.ixnebex.huozhongvpn.ViewModels

import io.github.aakira.napier.Napier

internal fun SubscriptionViewModel.startSubscriptionPlansRefresh() {
    if (_isRefreshingSubscriptionPlans.value) {
        Napier.w("[SubscriptionViewModel] - Already refreshing, skipping")
        return
    }
    _isRefreshingSubscriptionPlans.value = true
}
