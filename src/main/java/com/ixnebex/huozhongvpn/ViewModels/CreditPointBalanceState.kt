/*
 * States of a credit balance request: Idle, Loading, Success and Error. Loading and Error can
 * carry an earlier cached balance as a Long, while Success holds a full Credit.
 */
package com.ixnebex.huozhongvpn.ViewModels

import com.ixnebex.huozhongvpn.Network.Credit

sealed class CreditPointBalanceState {
    data object Idle : CreditPointBalanceState()
    data class Loading(val cachedCreditPointBalance: Long? = null) : CreditPointBalanceState()
    data class Success(val creditPointBalance: Credit) : CreditPointBalanceState()
    data class Error(
        val message: String,
        val cachedCreditPointBalance: Long? = null
    ) : CreditPointBalanceState()
}
