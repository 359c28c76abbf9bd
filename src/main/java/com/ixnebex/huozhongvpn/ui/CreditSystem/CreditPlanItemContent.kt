/*
 * Renders one row of a lazy list of credit plans from the row index the list passes in. It looks
 * up the plan and reads the current locale. It then decides whether the balance covers the plan's
 * points cost and hands all of this, with a remembered click action, to CreditPlanItems. Every
 * row's action shares the same network flag, view models and selected-plan state, so a tap in any
 * row overwrites one common selection.
 */
package com.ixnebex.huozhongvpn.ui.CreditSystem

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import com.ixnebex.huozhongvpn.Network.CreditPlans
import com.ixnebex.huozhongvpn.ViewModels.CreditViewModel
import com.ixnebex.huozhongvpn.ViewModels.GlobalDialogViewModel

class CreditPlanItemContent(
    private val items: List<CreditPlans>,
    private val isDarkTheme: Boolean,
    private val scale: Float,
    private val currentBalance: Long?,
    private val isNetworkConnected: State<Boolean>,
    private val globalDialogViewModel: GlobalDialogViewModel,
    private val creditViewModel: CreditViewModel,
    private val currentLocale: State<String>,
    private val selectedPlan: MutableState<CreditPlans?>
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(
        lazyItemScope: LazyItemScope,
        i: Int
    ) {
        // i must lie in 0 until items.size, or this lookup throws.
        val plans = items[i]
        val locale = readLocale(currentLocale)
        // A missing balance counts as zero points.
        val canAfford = (currentBalance ?: 0L) >= plans.pointsRequired
        // The action is reused across recompositions and rebuilt only when the network state
        // holder, a view model or the plan changes.
        val onClick = remember(isNetworkConnected, globalDialogViewModel, plans, creditViewModel) {
            CreditPlanItemClickAction(
                globalDialogViewModel,
                plans,
                creditViewModel,
                isNetworkConnected,
                selectedPlan
            )
        }
        // canAfford uses >=, so a balance of 100 against a cost of 100 is affordable, while a null
        // balance with a cost of 1 is not.
        CreditPlanItems(plans, isDarkTheme, locale, scale, canAfford, onClick)
    }

    companion object {
        private fun readLocale(currentLocale: State<String>): String {
            return currentLocale.value
        }
    }
}
