/*
 * A closed set of states: Hidden with no data, four data classes each holding a
 * ReferralRedeemContext, and one holding a list of ReferralAlerts. Because the class is sealed, a
 * when over it needs no else branch.
 */
package com.ixnebex.huozhongvpn

import com.ixnebex.huozhongvpn.Network.ReferralAlerts

sealed class ReferralRedemptionDialogStates {
    object Hidden : ReferralRedemptionDialogStates()
    data class SuccessReferralRedemption(val context: ReferralRedeemContext) :
        ReferralRedemptionDialogStates()
    data class UsedReferralRedemption(val context: ReferralRedeemContext) :
        ReferralRedemptionDialogStates()
    data class FailedReferralRedemption(val context: ReferralRedeemContext) :
        ReferralRedemptionDialogStates()
    data class SelfReferralRedemption(val context: ReferralRedeemContext) :
        ReferralRedemptionDialogStates()
    data class ReferralRedemptionDuringSignUp(val alert: List<ReferralAlerts>) :
        ReferralRedemptionDialogStates()
}
