/*
 * Applies a focus order to a FocusProperties object by passing the captured index and list to the
 * verify email screen for variant 0, or to the email OTP verification screen for any other
 * variant.
 */
package com.ixnebex.huozhongvpn.ui.Authentication;

import androidx.compose.ui.focus.FocusProperties;

import com.ixnebex.huozhongvpn.ui.MyAccount.OTPVerificationForEmailKt;

import java.util.List;

import kotlin.jvm.functions.Function1;

public final class FocusPropertiesLambda implements Function1 {
    public final int variant;
    public final int index;
    public final List list;

    /**
     * Index is taken first and variant second; both are ints, so swapping them at a call site
     * still compiles but routes to the wrong screen or index.
     */
    public FocusPropertiesLambda(int index, int variant, List list) {
        this.variant = variant;
        this.index = index;
        this.list = list;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.variant) {
            case 0:
                return VerifyEmailScreenKt.applyFocusOrder(this.index, this.list, (FocusProperties) obj);
            default:
                return OTPVerificationForEmailKt.applyFocusOrder(this.index, this.list, (FocusProperties) obj);
        }
    }
}
