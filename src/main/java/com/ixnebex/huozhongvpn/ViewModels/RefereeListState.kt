/*
 * Models loading the referee list as one of four states: idle, in progress, a loaded referral
 * list, or an error message.
 */
package com.ixnebex.huozhongvpn.ViewModels

import com.ixnebex.huozhongvpn.Network.ReferralList

sealed class RefereeListState {
    object Idle : RefereeListState()
    object Loading : RefereeListState()
    data class Success(val list: List<ReferralList>) : RefereeListState()
    data class Error(val message: String) : RefereeListState()
}
