/*
 * Groups a mutable records state with the invitation history accumulated so far, lastId and
 * whether more records remain.
 */
package com.ixnebex.huozhongvpn.ViewModels

import com.ixnebex.huozhongvpn.Network.TierInvitationHistory
import kotlinx.coroutines.flow.MutableStateFlow

data class InvitationHistoryData(
    val state: MutableStateFlow<InvitationHistoryRecordsState>,
    val accumulated: List<TierInvitationHistory>,
    val lastId: String?,
    val hasMore: Boolean
)
