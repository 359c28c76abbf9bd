/*
 * Handles a tap on one credit plan by reading the network flag at tap time, not when the object is
 * built. When offline it only asks the global dialog view model for its no-network notice. When
 * online it stores this instance's plan in the shared selected-plan state and then asks the credit
 * view model to show its confirmation dialog.
 */
package com.ixnebex.huozhongvpn.ui.CreditSystem

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.ixnebex.huozhongvpn.Network.CreditPlans
import com.ixnebex.huozhongvpn.ViewModels.CreditViewModel
import com.ixnebex.huozhongvpn.ViewModels.GlobalDialogViewModel

internal class CreditPlanItemClickAction(
    private val globalDialogViewModel: GlobalDialogViewModel,
    private val cachedCreditPlan: CreditPlans,
    private val creditViewModel: CreditViewModel,
    private val isNetworkConnected: State<Boolean>,
    private val selectedPlan: MutableState<CreditPlans?>
) : () -> Unit {
    override fun invoke() {
        val isConnected = readNetworkConnected(isNetworkConnected)
        if (!isConnected) {
            globalDialogViewModel.showNoNetwork()
        } else {
            // The plan is written before the dialog is requested, so anything reading selectedPlan
            // once the dialog appears already finds this plan.
            writeSelectedPlan(selectedPlan, cachedCreditPlan)
            creditViewModel.showConfirmationDialog()
        }
    }

    companion object {
        private fun readNetworkConnected(isNetworkConnected: State<Boolean>): Boolean {
            return isNetworkConnected.value
        }

        private fun writeSelectedPlan(
            selectedPlan: MutableState<CreditPlans?>,
            cachedCreditPlan: CreditPlans
        ) {
            selectedPlan.value = cachedCreditPlan
        }
    }
}
