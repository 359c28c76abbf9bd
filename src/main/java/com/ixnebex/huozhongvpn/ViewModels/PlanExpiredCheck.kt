/*
 * Returns true only when the role is exactly VIP or SVIP and the remaining day count is known and
 * at most 3.
 */
package com.ixnebex.huozhongvpn.ViewModels

import io.github.aakira.napier.Napier

class PlanExpiredCheck {
    suspend operator fun invoke(role: String?, days: Int?): Boolean {
        Napier.i("[UserVM] Plan check - Role: $role, Days: $days")
        val isVipUser = role == "VIP" || role == "SVIP"
        // A null day count never counts as expiring, but zero or negative days do: for example,
        // role SVIP with days = -1 gives true.
        val isExpiringSoon = days != null && days <= 3
        val shouldShow = isVipUser && isExpiringSoon
        Napier.i("[UserVM] isVipUser: $isVipUser, isExpiringSoon: $isExpiringSoon, shouldShow: $shouldShow")
        return shouldShow // Returns true only if VIP/SVIP AND expiring in <= 3 days
    }
}
