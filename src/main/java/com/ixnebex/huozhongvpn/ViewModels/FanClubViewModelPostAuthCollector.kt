/*
 * Runs the view model's full data load each time the collected Boolean flow emits true, and does
 * nothing on false. Each true value runs one pass inside emit, calling in turn: point alerts, the
 * three tier metrics, fan count, invitee name, both credit histories, point totals and credit
 * limit.
 */
package com.ixnebex.huozhongvpn.ViewModels

import io.github.aakira.napier.Napier
import kotlinx.coroutines.flow.FlowCollector

/**
 * 收到 true 时拉取提醒、各项指标与积分记录。
 *
 * @property viewModel 所属 [FanClubViewModel] 实例。
 */
internal class FanClubViewModelPostAuthCollector(
    private val viewModel: FanClubViewModel
) : FlowCollector<Boolean> {

    override suspend fun emit(value: Boolean) = with(viewModel) {
        if (value) {
            Napier.d("[FanClubViewModel] - postAuthInitCompleted triggered fetch")
            fetchPointAlerts(true)
            retrieveTierOneMetrics()
            retrieveTierTwoMetrics()
            retrieveTierThreeMetrics()
            retrieveTotalFans()
            retrieveInviteeName()
            // Each history call reads the selected range again and converts it to Int.
            retrieveEnCreditHistory(
                filterStateManager.selectedRange.value.toInt(),
                10,
                "en"
            )
            retrieveCnCreditHistory(
                filterStateManager.selectedRange.value.toInt(),
                10,
                "cn"
            )
            retrieveTotalPointsEarned()
            retrieveTotalPointsSpent()
            retrieveCreditLimitValue()
        }
    }
}
