/*
 * Models the load states of invitation history records: idle, first load, loading more, success
 * with a more flag, and error.
 */
package com.ixnebex.huozhongvpn.ViewModels

import com.ixnebex.huozhongvpn.Network.TierInvitationHistory

sealed class InvitationHistoryRecordsState {
    data object Idle : InvitationHistoryRecordsState()
    data object Loading : InvitationHistoryRecordsState()
    /**
     * Carries the records already held while further records are being loaded.
     */
    data class LoadingMoreInvitationHistoryRecords(val currentData: List<TierInvitationHistory>) : InvitationHistoryRecordsState()
    data class Success(val data: List<TierInvitationHistory>, val hasMoreHistoryData: Boolean = true) : InvitationHistoryRecordsState()
    data class Error(val message: String) : InvitationHistoryRecordsState()
}
