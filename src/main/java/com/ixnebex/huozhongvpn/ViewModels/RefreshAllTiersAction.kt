/*
 * Refreshes all six tier histories together by launching each fetch as its own coroutine in the
 * caller's scope, using the selected range and a limit of 10.
 */
package com.ixnebex.huozhongvpn.ViewModels

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class RefreshAllTiersAction(
    private val model: TierViewModel
) {
    /**
     * Returns once the six jobs are launched, without waiting for them; they run concurrently and
     * are cancelled along with the scope.
     */
    suspend operator fun invoke(scope: CoroutineScope) {
        val viewModel = model

        // The range is read when each coroutine runs, so a change made meanwhile may reach some
        // fetches but not others.
        scope.launch { viewModel.retrieveTierOneInvitationHistoryRecords(viewModel.filterStateManager.selectedRange.value, 10) }
        scope.launch { viewModel.retrieveTierTwoInvitationHistoryRecords(viewModel.filterStateManager.selectedRange.value, 10) }
        scope.launch { viewModel.retrieveTierThreeInvitationHistoryRecords(viewModel.filterStateManager.selectedRange.value, 10) }
        scope.launch { viewModel.retrieveTierOneEarningsHistoryRecords(viewModel.filterStateManager.selectedRange.value,10) }
        scope.launch { viewModel.retrieveTierTwoEarningsHistoryRecords(viewModel.filterStateManager.selectedRange.value,10) }
        scope.launch { viewModel.retrieveTierThreeEarningsHistoryRecords(viewModel.filterStateManager.selectedRange.value,10) }
    }
}
