/*
 * Holds the arguments for the expired-warning content and, when invoked, passes them in the same
 * order to one of two ExpiredWarningKt functions chosen by kind.
 */
package com.ixnebex.huozhongvpn.ui.Home;

import androidx.compose.runtime.Composer;

import v3.ComposableFunction2;
import v3.NoArgAction;

public final class ExpiredWarningContent implements ComposableFunction2 {
    public final int kind;
    public final boolean first;
    public final NoArgAction second;
    public final int third;
    public final boolean primaryFlag;
    public final boolean secondaryFlag;

    public ExpiredWarningContent(boolean primaryFlag, boolean secondaryFlag, boolean first, NoArgAction second, int third, int kind) {
        // kind comes from the caller: 0 selects invokeExpiredWarning, and any other value selects
        // invokeExpiredWarningUpdate.
        this.kind = kind;
        this.primaryFlag = primaryFlag;
        this.secondaryFlag = secondaryFlag;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override // v3.ComposableFunction2
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        // changedArg must be a non-null Integer; its value is forwarded as the last argument,
        // after the Composer.
        int intValue = ((Integer) changedArg).intValue();
        switch (this.kind) {
            case 0:
                return ExpiredWarningKt.invokeExpiredWarning(this.primaryFlag, this.secondaryFlag, this.first, this.second, this.third, composer, intValue);
            default:
                return ExpiredWarningKt.invokeExpiredWarningUpdate(this.primaryFlag, this.secondaryFlag, this.first, this.second, this.third, composer, intValue);
        }
    }
}
