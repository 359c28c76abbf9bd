/*
 * Refreshes the view model's metrics, point totals, credit limit and both credit histories as ten
 * separate coroutines in the caller's scope, so they run concurrently with no set order; point
 * alerts are not refreshed here.
 */
package com.ixnebex.huozhongvpn.ViewModels

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * 在给定作用域中为每项指标各启动一个协程进行刷新，返回最后启动的 Job。
 *
 * @property viewModel 所属 [FanClubViewModel] 实例。
 */
internal class FanClubViewModelRefreshAll(
    private val viewModel: FanClubViewModel
) {

    /**
     * The with block returns the last launch, so the Job handed back tracks only the CN history
     * refresh, not the other nine coroutines.
     */
    fun launchAll(scope: CoroutineScope) = with(viewModel) {
        scope.launch { retrieveTierOneMetrics() }
        scope.launch { retrieveTierTwoMetrics() }
        scope.launch { retrieveTierThreeMetrics() }
        scope.launch { retrieveTotalFans() }
        scope.launch { retrieveInviteeName() }
        scope.launch { retrieveTotalPointsEarned() }
        scope.launch { retrieveTotalPointsSpent() }
        scope.launch { retrieveCreditLimitValue() }
        scope.launch {
            refreshEnCreditHistory(
                filterStateManager.selectedRange.value.toInt(),
                10,
                "en"
            )
        }
        scope.launch {
            refreshCnCreditHistory(
                filterStateManager.selectedRange.value.toInt(),
                10,
                "cn"
            )
        }
    }
}
