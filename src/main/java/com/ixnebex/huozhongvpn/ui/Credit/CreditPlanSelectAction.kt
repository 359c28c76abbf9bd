/*
 * Implements Function0 so it can be passed as a no-argument callback. Each call records the plan
 * in the shared state first, then asks the view model to show its confirmation dialog.
 */
package com.ixnebex.huozhongvpn.ui.Credit

import androidx.compose.runtime.MutableState
import com.ixnebex.huozhongvpn.Network.CreditPlans
import com.ixnebex.huozhongvpn.ViewModels.CreditViewModel

class CreditPlanSelectAction(
    private val creditPlan: CreditPlans,
    private val creditViewModel: CreditViewModel,
    private val selectedPlan: MutableState<CreditPlans?>
) : Function0<Unit>  {
    override fun invoke() {
        selectedPlan.value = creditPlan
        creditViewModel.showConfirmationDialog()
    }
}
