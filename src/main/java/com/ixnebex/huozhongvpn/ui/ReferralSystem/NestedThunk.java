/*
 * Wraps another no-argument action and forwards it through a screen helper. Kind 0 routes it
 * through the invite-and-earn top bar click, 1 through its back click, and any other value through
 * the referral terms click handler.
 */
package com.ixnebex.huozhongvpn.ui.ReferralSystem;

import v3.NoArgAction;

public final class NestedThunk implements NoArgAction {
    public final int kind;
    public final NoArgAction action;

    public NestedThunk(int kind, NoArgAction action) {
        this.kind = kind;
        this.action = action;
    }

    @Override // v3.NoArgAction
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return InviteAndEarnScreenKt.invokeTopBarClick(this.action);
            case 1:
                return InviteAndEarnScreenKt.invokeBackClick(this.action);
            default:
                return ReferralTermsAndConditionKt.invokeClickAction(this.action);
        }
    }
}
