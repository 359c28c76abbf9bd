package com.ixnebex.huozhongvpn.ViewModels

/**
 * Call the payment status endpoint, giving up after 30 seconds.
 */
private suspend fun SubscriptionViewModel.statusResponse(transactionId: String) =
    kotlinx.coroutines.withTimeout(30000L) {
        // If no reply arrives within 30000 ms, withTimeout cancels the call and throws
        // TimeoutCancellationException to the caller.
        apiService.checkPaymentStatus(transactionId)
    }
