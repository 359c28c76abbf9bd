/*
 * Calls apiService.makePayment and aborts with TimeoutCancellationException after 60_000 ms, or 60
 * seconds.
 */
package com.ixnebex.huozhongvpn.ViewModels

import kotlinx.coroutines.withTimeout

internal suspend fun SubscriptionViewModel.requestPaymentWithTimeout(paymentMethod: String, planId: Int) =
    withTimeout(60_000) {
        apiService.makePayment(paymentMethod, planId)
    }
