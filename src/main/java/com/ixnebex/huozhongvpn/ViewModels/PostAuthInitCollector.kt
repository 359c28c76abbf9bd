/*
 * Reacts to every emission by fetching all six tier histories, invitations then earnings for tiers
 * one to three, each with the currently selected range and a limit of 10.
 */
package com.ixnebex.huozhongvpn.ViewModels

import io.github.aakira.napier.Napier
import kotlinx.coroutines.flow.FlowCollector

class PostAuthInitCollector(
    private val model: TierViewModel
) : FlowCollector<Boolean> {
    /**
     * The emitted value is ignored, so true and false both trigger a refetch; the six calls run in
     * sequence, each finishing before the next starts.
     */
    override suspend fun emit(value: Boolean) {
        Napier.d("[TierViewModel] - postAuthInitCompleted triggered fetch")
        model.retrieveTierOneInvitationHistoryRecords(model.filterStateManager.selectedRange.value, 10)
        model.retrieveTierTwoInvitationHistoryRecords(model.filterStateManager.selectedRange.value, 10)
        model.retrieveTierThreeInvitationHistoryRecords(model.filterStateManager.selectedRange.value, 10)
        model.retrieveTierOneEarningsHistoryRecords(model.filterStateManager.selectedRange.value, 10)
        model.retrieveTierTwoEarningsHistoryRecords(model.filterStateManager.selectedRange.value, 10)
        model.retrieveTierThreeEarningsHistoryRecords(model.filterStateManager.selectedRange.value, 10)
    }
}
