/*
 * Represents an invitee-name lookup as idle, loading, success holding ReferralData, or error
 * holding a message string.
 */
package com.ixnebex.huozhongvpn.ViewModels

import com.ixnebex.huozhongvpn.Network.ReferralData

/**
 * 被邀请人名字状态
 */
sealed class InviteeNameState {
    data object Idle : InviteeNameState()
    data object Loading : InviteeNameState()
    data class Success(val data: ReferralData) : InviteeNameState()
    data class Error(val message: String) : InviteeNameState()
}
