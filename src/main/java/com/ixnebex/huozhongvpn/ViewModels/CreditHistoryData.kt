/*
 * Bundles a history state flow with the history entries gathered so far, lastId and the hasMore
 * flag.
 */
package com.ixnebex.huozhongvpn.ViewModels

import com.ixnebex.huozhongvpn.Network.CreditHistory
import kotlinx.coroutines.flow.MutableStateFlow

internal data class CreditHistoryData(
    val state: MutableStateFlow<CreditHistoryState>,
    val accumulated: MutableList<CreditHistory>,
    val lastId: String?,
    val hasMore: Boolean
)
