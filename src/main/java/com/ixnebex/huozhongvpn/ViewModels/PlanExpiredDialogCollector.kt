/*
 * Writes each boolean that a flow emits into the view model's plan-expired dialog state, replacing
 * the previous value.
 */
package com.ixnebex.huozhongvpn.ViewModels

import io.github.aakira.napier.Napier
import kotlinx.coroutines.flow.FlowCollector

class PlanExpiredDialogCollector(private val viewModel: UserViewModel) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        Napier.i("[UserVM] Setting showPlanExpiredDialog to: $value")
        viewModel._showPlanExpiredDialog.value = value
    }
}
