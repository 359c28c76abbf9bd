/*
 * Collects Boolean login states from a flow, logs each one, and calls clearAllData on the given
 * TierViewModel whenever a value is false.
 */
package com.ixnebex.huozhongvpn.ViewModels

import io.github.aakira.napier.Napier
import kotlinx.coroutines.flow.FlowCollector

internal class TierAuthStateCollector(
    private val viewModel: TierViewModel
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        Napier.i("[TierViewModel] - Auth state changed: isLoggedIn = $value")
        if (!value) {
            viewModel.clearAllData()
        }
    }
}
