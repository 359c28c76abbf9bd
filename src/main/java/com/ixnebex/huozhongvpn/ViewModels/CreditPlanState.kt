/*
 * The states of a credit plan fetch.
 */
package com.ixnebex.huozhongvpn.ViewModels

import com.ixnebex.huozhongvpn.Network.CreditPlans

sealed class CreditPlanState {
    data object Idle : CreditPlanState()
    /**
     * Loading and Error may carry previously cached plans, or null when there are none.
     */
    data class Loading(val cachedCreditPlans: List<CreditPlans>? = null) : CreditPlanState()
    data class Success(val data: List<CreditPlans>) : CreditPlanState()
    data class Error(val message: String, val cachedCreditPlans: List<CreditPlans>? = null) :
        CreditPlanState()
}
