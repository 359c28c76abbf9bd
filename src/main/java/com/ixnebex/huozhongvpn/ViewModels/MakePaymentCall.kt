/*
 * Sends the payment method and plan id to the API service's makePayment.
 */
package com.ixnebex.huozhongvpn.ViewModels

private class MakePaymentCall(private val viewModel: SubscriptionViewModel, private val paymentMethod: String, private val planId: Int) {
    suspend operator fun invoke() = viewModel.apiService.makePayment(paymentMethod, planId)
}
