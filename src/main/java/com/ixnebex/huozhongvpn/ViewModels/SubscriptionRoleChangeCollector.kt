package com.ixnebex.huozhongvpn.ViewModels

import io.github.aakira.napier.Napier

import kotlinx.coroutines.flow.FlowCollector

// Refreshes the plans for both languages when the user role changes.
private class SubscriptionRoleChangeCollector(private val viewModel: SubscriptionViewModel) : FlowCollector<String> {
    /**
     * The new role value is ignored, so every emission refetches both languages. Payment options
     * are not refetched.
     */
    override suspend fun emit(value: String) {
        Napier.i("[SubscriptionVM] User role changed, refreshing plans")
        viewModel.fetchSubscriptionPlansForLanguage("EN")
        viewModel.fetchSubscriptionPlansForLanguage("CN")
    }
}
