/*
 * Logs the request, then asks the given TierViewModel for tier 3 invitation history, passing days,
 * limit and the load-more flag unchanged.
 */
package com.ixnebex.huozhongvpn.ViewModels

import io.github.aakira.napier.Napier

suspend fun retrieveTierThreeInvitationHistoryRecords(model: TierViewModel, days: Int, limit: Int,isLoadingMoreHistory:Boolean) {
    Napier.d("[TierViewModel] - Retrieve Tier 3 Invitation History for $days days")
    model.retrieveInvitationHistory(TierType.T3, days, limit, isLoadingMoreHistory)
}
