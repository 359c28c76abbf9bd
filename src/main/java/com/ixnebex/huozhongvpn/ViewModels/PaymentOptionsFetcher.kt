/*
 * Gets payment options; a null API result becomes an empty list.
 */
package com.ixnebex.huozhongvpn.ViewModels

private class PaymentOptionsFetcher(private val viewModel: SubscriptionViewModel) {
    suspend operator fun invoke() = viewModel.apiService.getPaymentOptions() ?: emptyList()
}
