/*
 * A no-argument action bound to one MutableState: kind 0 resets a drag offset, kind 1 toggles the
 * invite-and-earn expanded flag, and any other kind toggles the leaderboard's rules expanded flag.
 */
package com.ixnebex.huozhongvpn.ui.ReferralSystem;

import androidx.compose.runtime.MutableState;

import v3.NoArgAction;

public final class MutableStateThunk implements NoArgAction {
    public final int kind;
    public final MutableState state;

    public MutableStateThunk(MutableState state, int kind) {
        this.kind = kind;
        this.state = state;
    }

    @Override // v3.NoArgAction
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return InviteAndEarnScreenKt$InviteAndEarnScreen$1$1$3$1$1.resetDragOffset(this.state);
            case 1:
                return InviteAndEarnScreenKt.toggleExpanded(this.state);
            default:
                return ReferralLeaderboardScreenKt.toggleRulesExpanded(this.state);
        }
    }
}
