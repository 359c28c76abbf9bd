/*
 * The states of a credit history list: idle, first load, loaded, loading a further page, or failed
 * with a message.
 */
package com.ixnebex.huozhongvpn.ViewModels

import com.ixnebex.huozhongvpn.Network.CreditHistory

sealed class CreditHistoryState {
    data object Idle : CreditHistoryState()
    data object Loading : CreditHistoryState()
    /**
     * hasMoreHistoryData defaults to true, so only an explicit false marks the end.
     */
    data class Success(val data: List<CreditHistory>, val hasMoreHistoryData: Boolean = true) :
        CreditHistoryState()

    /**
     * Carries the entries already loaded alongside this state.
     */
    data class LoadingMoreHistory(val currentData: List<CreditHistory>) : CreditHistoryState()
    data class Error(val message: String) : CreditHistoryState()
}
