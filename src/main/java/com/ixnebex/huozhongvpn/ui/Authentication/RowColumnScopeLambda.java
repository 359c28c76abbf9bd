/*
 * Carries values for one of three composable content bodies and runs the chosen one when invoke is
 * called with a scope, a Composer and changed flags. Variants 0 and 1 draw a button row for the
 * reset-password and verify-email screens from the same five captured values; variant 2 draws a
 * reason card for account deregistration inside a ColumnScope. Two fields change type by variant,
 * so the constructor used decides what invoke may cast them to.
 */
package com.ixnebex.huozhongvpn.ui.Authentication;

import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.foundation.layout.RowScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.State;
import androidx.compose.ui.Modifier;

import com.ixnebex.huozhongvpn.REASON;
import com.ixnebex.huozhongvpn.ui.AccountDeregistration.AccountDeregistrationScreenKt;

import v3.ComposableFunction3;

public final class RowColumnScopeLambda implements ComposableFunction3 {
    // Selects which captured lambda body invoke() runs.
    public final int variant;
    /**
     * A Modifier for variants 0 and 1; a REASON for variant 2.
     */
    public final Object modifierOrReason;
    public final float dp;
    public final boolean primaryFlag;
    public final boolean secondaryFlag;
    /**
     * A State for variants 0 and 1; the other-reason String for variant 2.
     */
    public final Object stateOrText;

    /**
     * The fields set here match variants 0 and 1. With variant 2, invoke would cast the Modifier
     * to REASON and throw ClassCastException.
     */
    public RowColumnScopeLambda(Modifier modifier, float dp, boolean primaryFlag, boolean secondaryFlag, State state, int variant) {
        this.variant = variant;
        this.modifierOrReason = modifier;
        this.dp = dp;
        this.primaryFlag = primaryFlag;
        this.secondaryFlag = secondaryFlag;
        this.stateOrText = state;
    }

    /**
     * Fixes variant 2 and stores isSubmitting in primaryFlag, which reasonCardContent receives as
     * its fourth argument.
     */
    public RowColumnScopeLambda(float dp, REASON selectedReason, String otherReasonText, boolean isSubmitting, boolean secondaryFlag) {
        this.variant = 2;
        this.dp = dp;
        this.modifierOrReason = selectedReason;
        this.stateOrText = otherReasonText;
        this.primaryFlag = isSubmitting;
        this.secondaryFlag = secondaryFlag;
    }

    @Override
    public final Object invoke(Object scope, Object composer, Object changed) {
        // The changed flags are unboxed before the switch, so a null there throws
        // NullPointerException in every variant.
        int intValue = ((Integer) changed).intValue();
        switch (this.variant) {
            case 0:
                return ResetPasswordScreenKt.buttonRowContent((Modifier) this.modifierOrReason, this.dp, this.primaryFlag, this.secondaryFlag, (State) this.stateOrText, (RowScope) scope, (Composer) composer, intValue);
            case 1:
                return VerifyEmailScreenKt.buttonRowContent((Modifier) this.modifierOrReason, this.dp, this.primaryFlag, this.secondaryFlag, (State) this.stateOrText, (RowScope) scope, (Composer) composer, intValue);
            default:
                return AccountDeregistrationScreenKt.reasonCardContent(this.dp, (REASON) this.modifierOrReason, (String) this.stateOrText, this.primaryFlag, this.secondaryFlag, (ColumnScope) scope, (Composer) composer, intValue);
        }
    }
}
