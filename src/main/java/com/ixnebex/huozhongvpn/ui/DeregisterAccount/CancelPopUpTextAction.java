/*
 * Turns two actions into a one-argument callback that receives a String. It casts the argument and
 * forwards the actions and that text to one of two sign-out failure handlers chosen by the
 * variant.
 */
package com.ixnebex.huozhongvpn.ui.DeregisterAccount;

import kotlin.jvm.functions.Function1;

import v3.NoArgAction;

public final class CancelPopUpTextAction implements Function1 {
    // Selects which pop-up callback this instance forwards to.
    public final int variant;
    public final NoArgAction firstAction;
    public final NoArgAction secondAction;

    public CancelPopUpTextAction(NoArgAction noArgAction, NoArgAction noArgAction2, int i) {
        this.variant = i;
        this.firstAction = noArgAction;
        this.secondAction = noArgAction2;
    }

    @Override
    public final Object invoke(Object obj) {
        int i = this.variant;
        NoArgAction noArgAction = this.secondAction;
        NoArgAction noArgAction2 = this.firstAction;
        // A non-String argument throws ClassCastException here; null passes through the cast.
        String str = (String) obj;
        switch (i) {
            case 0:
                // Variant 0 goes to handleSignOutError and any other value to
                // logSignOutFailureAndProceed. Both receive the first action, then the second,
                // then the text.
                return AccountDeregistrationCancelPopUpKt.handleSignOutError(noArgAction2, noArgAction, str);
            default:
                return AccountDeregistrationCancelPopUpKt.logSignOutFailureAndProceed(noArgAction2, noArgAction, str);
        }
    }
}
