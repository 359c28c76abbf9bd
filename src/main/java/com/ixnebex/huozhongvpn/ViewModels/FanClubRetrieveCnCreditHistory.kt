package com.ixnebex.huozhongvpn.ViewModels

import io.github.aakira.napier.Napier

/**
 * Retrieve CN credit history with configurable days parameter.
 * @param days Number of days to look back
 * @param limit Maximum number of records
 */
suspend fun retrieveCnCreditHistory(
    model: FanClubViewModel,
    days: Int,
    limit: Int,
    language: String,
    isLoadingMoreHistory: Boolean
) {
    Napier.d("[FanClubViewModel] - Retrieve Cn Credit History for $days days")
    // Only the credit type differs from retrieveEnCreditHistory; all other arguments pass through
    // unchanged.
    model.retrieveCreditHistory(CreditType.CN, days, limit, language, isLoadingMoreHistory)
}
