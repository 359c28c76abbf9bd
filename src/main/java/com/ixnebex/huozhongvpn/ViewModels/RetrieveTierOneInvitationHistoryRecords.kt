/*
 * Logs the request, then asks the given TierViewModel for tier 1 invitation history, passing days,
 * limit and the load-more flag unchanged.
 */
package com.ixnebex.huozhongvpn.ViewModels

import io.github.aakira.napier.Napier

suspend fun retrieveTierOneInvitationHistoryRecords(model: TierViewModel, days: Int, limit: Int,isLoadingMoreHistory:Boolean) {
    Napier.d("[TierViewModel] - Retrieve Tier 1 Invitation History for $days days")
    model.retrieveInvitationHistory(TierType.T1, days, limit, isLoadingMoreHistory)
}
