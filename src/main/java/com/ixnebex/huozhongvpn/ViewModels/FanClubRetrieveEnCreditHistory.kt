package com.ixnebex.huozhongvpn.ViewModels

import io.github.aakira.napier.Napier

/**
 * Retrieve EN credit history with configurable days parameter.
 * @param days Number of days to look back
 * @param limit Maximum number of records
 */
suspend fun retrieveEnCreditHistory(
    model: FanClubViewModel,
    days: Int,
    limit: Int,
    language: String,
    isLoadingMoreHistory: Boolean
) {
    Napier.d("[FanClubViewModel] - Retrieve En Credit History for $days days")
    // Only the credit type differs from retrieveCnCreditHistory; all other arguments pass through
    // unchanged.
    model.retrieveCreditHistory(CreditType.EN, days, limit, language, isLoadingMoreHistory)
}
