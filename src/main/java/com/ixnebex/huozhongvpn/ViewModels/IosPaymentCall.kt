package com.ixnebex.huozhongvpn.ViewModels

import com.ixnebex.huozhongvpn.iOSPayment

private class IosPaymentCall(private val planId: Int, private val viewModel: SubscriptionViewModel) {
    /**
     * The user id is passed as an empty string when no user data is loaded.
     */
    suspend operator fun invoke() = iOSPayment(planId, (viewModel.userViewModel.userData.value)?.id.orEmpty())
}
