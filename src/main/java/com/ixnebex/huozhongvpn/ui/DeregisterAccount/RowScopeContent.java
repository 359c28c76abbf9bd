/*
 * Renders the row content of a submit button for either the account deregistration password screen
 * or the add-email pop-up. Both constructors store the same five values in the same fields and
 * differ only in parameter order and the variant they fix. Invoke forwards the values followed by
 * the RowScope, Composer and int it receives.
 */
package com.ixnebex.huozhongvpn.ui.DeregisterAccount;

import androidx.compose.foundation.layout.RowScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.State;

import com.ixnebex.huozhongvpn.ui.MyAccount.AddEmailAddressPopUpKt;

import v3.ComposableFunction3;

public final class RowScopeContent implements ComposableFunction3 {
    // Selects which button content this instance forwards to.
    public final int variant;
    public final boolean firstFlag;
    public final float value;
    public final boolean secondFlag;
    public final State firstState;
    public final State secondState;

    /**
     * Fixes variant 0; the two flags come first and the float third.
     */
    public RowScopeContent(boolean z, boolean z2, float f, State state, State state2) {
        this.variant = 0;
        this.firstFlag = z;
        this.secondFlag = z2;
        this.value = f;
        this.firstState = state;
        this.secondState = state2;
    }

    @Override
    public final Object invoke(Object p0, Object p1, Object p2) {
        // Both targets take the same argument order. Variant 0 calls buttonContent and any other
        // value calls submitButtonContent.
        switch (this.variant) {
            case 0:
                return AccountDeregistrationPasswordScreenKt.buttonContent(this.firstFlag, this.value, this.secondFlag, this.firstState, this.secondState, (RowScope) p0, (Composer) p1, ((Integer) p2).intValue());
            default:
                return AddEmailAddressPopUpKt.submitButtonContent(this.firstFlag, this.value, this.secondFlag, this.firstState, this.secondState, (RowScope) p0, (Composer) p1, ((Integer) p2).intValue());
        }
    }

    /**
     * Fixes variant 1. The float sits between the two flags, so (a, 1f, b) here stores the same
     * values as (a, b, 1f) in the other constructor; only the variant differs.
     */
    public RowScopeContent(boolean z, float f, boolean z2, State state, State state2) {
        this.variant = 1;
        this.firstFlag = z;
        this.value = f;
        this.secondFlag = z2;
        this.firstState = state;
        this.secondState = state2;
    }
}
