/*
 * Wraps a Function1 as a no-argument action: invoke passes it to the invite-and-earn screen's
 * primary callback handler when kind is 0, and to its secondary handler for any other kind.
 */
package com.ixnebex.huozhongvpn.ui.ReferralSystem;

import kotlin.jvm.functions.Function1;

import v3.NoArgAction;

public final class Function1Thunk implements NoArgAction {
    public final int kind;
    public final Function1 function;

    public Function1Thunk(Function1 function, int kind) {
        this.kind = kind;
        this.function = function;
    }

    @Override // v3.NoArgAction
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return InviteAndEarnScreenKt.onPrimaryCallback(this.function);
            default:
                return InviteAndEarnScreenKt.onSecondaryCallback(this.function);
        }
    }
}
