/*
 * Bundles a mutable state flow, the gathered records, an optional last id and a more-available
 * flag; file-private.
 */
package com.ixnebex.huozhongvpn.ViewModels

import com.ixnebex.huozhongvpn.Network.TierEarningHistory
import kotlinx.coroutines.flow.MutableStateFlow

private data class EarningsHistoryData(
    val state: MutableStateFlow<EarningsHistoryRecordsState>,
    val accumulated: List<TierEarningHistory>,
    val lastId: String?,
    val hasMore: Boolean
)
