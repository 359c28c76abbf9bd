/*
 * Holds two flags, a size, and either a State or a String, and renders one of three submit-button
 * contents in a RowScope when invoked. Each constructor fixes its variant: a State with flags for
 * the reset-password button (0) or the email OTP button (1), or a String label for the feedback
 * dialog (2).
 */
package com.ixnebex.huozhongvpn.ui.Authentication;

import androidx.compose.foundation.layout.RowScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.State;

import com.ixnebex.huozhongvpn.ui.Dialog.FeedbackDialogKt;
import com.ixnebex.huozhongvpn.ui.MyAccount.OTPVerificationForEmailKt;

import v3.ComposableFunction3;

public final class RowScopeLambda implements ComposableFunction3 {
    // Selects which captured lambda body invoke() runs.
    public final int variant;
    public final boolean primaryFlag;
    public final float dp;
    /**
     * A State for variants 0 and 1; a String for variant 2, as set by the constructor used.
     */
    public final Object stateOrText;
    public final boolean secondaryFlag;

    public RowScopeLambda(String text, float dp, boolean primaryFlag, boolean secondaryFlag) {
        this.variant = 2;
        this.primaryFlag = primaryFlag;
        this.dp = dp;
        this.stateOrText = text;
        this.secondaryFlag = secondaryFlag;
    }

    @Override
    public final Object invoke(Object scope, Object composer, Object changed) {
        int intValue = ((Integer) changed).intValue();
        switch (this.variant) {
            case 0:
                return ResetPasswordScreenKt.submitButtonContent(this.primaryFlag, this.dp, this.secondaryFlag, (State) this.stateOrText, (RowScope) scope, (Composer) composer, intValue);
            case 1:
                return OTPVerificationForEmailKt.submitButtonContent(this.primaryFlag, this.dp, this.secondaryFlag, (State) this.stateOrText, (RowScope) scope, (Composer) composer, intValue);
            default:
                return FeedbackDialogKt.buildSubmitButtonLabel(this.primaryFlag, this.dp, (String) this.stateOrText, this.secondaryFlag, (RowScope) scope, (Composer) composer, intValue);
        }
    }

    /**
     * The two State-taking constructors differ only in parameter order: boolean, boolean, float
     * here for variant 1, against boolean, float, boolean below for variant 0. Swapping the
     * argument order therefore selects the other screen's button.
     */
    public RowScopeLambda(boolean primaryFlag, boolean secondaryFlag, float dp, State state) {
        this.variant = 1;
        this.primaryFlag = primaryFlag;
        this.secondaryFlag = secondaryFlag;
        this.dp = dp;
        this.stateOrText = state;
    }

    public RowScopeLambda(boolean primaryFlag, float dp, boolean secondaryFlag, State state) {
        this.variant = 0;
        this.primaryFlag = primaryFlag;
        this.dp = dp;
        this.secondaryFlag = secondaryFlag;
        this.stateOrText = state;
    }
}
