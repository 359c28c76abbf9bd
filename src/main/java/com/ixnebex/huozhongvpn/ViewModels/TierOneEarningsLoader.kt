/*
 * Logs, then loads tier-one earnings history for the given days and limit, passing the load-more
 * flag through unchanged to the shared earnings loader.
 */
package com.ixnebex.huozhongvpn.ViewModels

import io.github.aakira.napier.Napier
import kotlinx.coroutines.CoroutineScope

class TierOneEarningsLoader(
    private val days: Int,
    private val model: TierViewModel,
    private val limit: Int,
    private val isLoadingMoreHistory: Boolean,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        Napier.d("[TierViewModel] - Retrieve Tier 1 Earning History for $days days")
        model.retrieveEarningsHistory(TierType.T1, days, limit, isLoadingMoreHistory)
    }
}
