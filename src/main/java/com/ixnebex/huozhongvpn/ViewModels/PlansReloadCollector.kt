package com.ixnebex.huozhongvpn.ViewModels

import kotlinx.coroutines.flow.FlowCollector

// When the flag turns true, reload both language plan caches and the payment options.
private class PlansReloadCollector(private val viewModel: SubscriptionViewModel) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        // A false emission does nothing, and the cached plans are not cleared when the flag turns
        // off.
        if (value) {
            viewModel.fetchSubscriptionPlansForLanguage("EN")
            viewModel.fetchSubscriptionPlansForLanguage("CN")
            viewModel.fetchPaymentOptions()
        }
    }
}
