package com.ixnebex.huozhongvpn.ViewModels

import kotlinx.coroutines.flow.FlowCollector

class VipStatusCollector(private val viewModel: UserViewModel) : FlowCollector<Boolean> {
    /**
     * Only a true emission triggers work, and the dialog check runs after functions refresh.
     */
    override suspend fun emit(value: Boolean) {
        // On true, refresh functions and check whether the plan-expired dialog should show
        if (value) {
            viewModel.refreshFunctions()
            viewModel.checkAndShowPlanExpiredDialog()
        }
    }
}
