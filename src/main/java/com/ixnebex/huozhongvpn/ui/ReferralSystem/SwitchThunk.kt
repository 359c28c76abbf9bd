package com.ixnebex.huozhongvpn.ui.ReferralSystem

import com.ixnebex.huozhongvpn.ViewModels.LeaderboardSystemViewModel
import kotlin.jvm.internal.Ref

/** Dispatches to one of several no-argument callbacks chosen by [selector]. */
class SwitchThunk(val argument: Any, val selector: Int) : Function0<Unit> {
    /**
     * Selector 0 expects a Ref.FloatRef and any other value expects a LeaderboardSystemViewModel.
     * A mismatched argument throws ClassCastException.
     */
    override fun invoke(): Unit {
        return when (selector) {
            0 -> PagerDragHandler.resetDragOffset(argument as Ref.FloatRef)
            else -> refreshLeaderboardData(argument as LeaderboardSystemViewModel)
        }
    }
}
