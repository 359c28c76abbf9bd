/*
 * Single-argument callback over one target object whose type depends on the variant. Variant 0
 * passes a string with the MutableState to the recaptcha digits filter, and 1 passes a FocusState
 * to the sign-in field focus handler. Any other value forwards input text to the reset password
 * request handler along with its view model.
 */
package com.ixnebex.huozhongvpn.ui.Authentication;

import androidx.compose.runtime.MutableState;
import androidx.compose.ui.focus.FocusState;

import com.ixnebex.huozhongvpn.ViewModels.ResetPasswordRequestViewModel;

import kotlin.jvm.functions.Function1;

public final class StateEventLambda implements Function1 {
    public final int variant;
    // a MutableState for variants 0 and 1, a ResetPasswordRequestViewModel otherwise
    public final Object target;

    @Override
    public final Object invoke(Object obj) {
        switch (this.variant) {
            case 0:
                return RacaptchaDialogKt.invokeDigitsFilter((MutableState) this.target, (String) obj);
            case 1:
                return SignInScreenKt.onFieldFocusChanged((MutableState) this.target, (FocusState) obj);
            default:
                return ResetPasswordRequestScreenKt.onInputChanged((ResetPasswordRequestViewModel) this.target, (String) obj);
        }
    }

    /**
     * The target must match the type its variant expects, or invoke fails with ClassCastException.
     */
    public StateEventLambda(Object target, int variant) {
        this.variant = variant;
        this.target = target;
    }
}
