/*
 * Closed set of earnings history states, so a `when` over them can be exhaustive; Success and
 * LoadingMore carry record lists, Error a message.
 */
package com.ixnebex.huozhongvpn.ViewModels

import com.ixnebex.huozhongvpn.Network.TierEarningHistory

/**
 * 收益历史记录状态
 */
sealed class EarningsHistoryRecordsState {
    data object Idle : EarningsHistoryRecordsState()
    data object Loading : EarningsHistoryRecordsState()
    /**
     * hasMoreHistoryData is true unless given, so callers must pass false explicitly.
     */
    data class Success(val data: List<TierEarningHistory>,val hasMoreHistoryData:Boolean=true) : EarningsHistoryRecordsState()
    data class Error(val message: String) : EarningsHistoryRecordsState()
    data class  LoadingMoreEarningsHistoryRecords(val currentData: List<TierEarningHistory>) : EarningsHistoryRecordsState()
}
