/*
 * Focus-change listener that hands each FocusState, with its captured callback and MutableState,
 * to a focus handler: the register screen's for variant 0, the custom input field's for any other
 * variant.
 */
package com.ixnebex.huozhongvpn.ui.Authentication;

import androidx.compose.runtime.MutableState;
import androidx.compose.ui.focus.FocusState;

import com.ixnebex.huozhongvpn.ui.MyAccount.component.CustomInputFieldKt;

import kotlin.jvm.functions.Function1;

public final class FocusChangeLambda implements Function1 {
    public final int variant;
    public final Function1 callback;
    public final MutableState state;

    /**
     * Parameter order differs from field order: variant comes first, then state, then callback.
     */
    public FocusChangeLambda(int variant, MutableState state, Function1 callback) {
        this.variant = variant;
        this.callback = callback;
        this.state = state;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.variant) {
            case 0:
                return RegisterScreenKt.onFocusChangedHandler(this.callback, this.state, (FocusState) obj);
            default:
                return CustomInputFieldKt.onFocusChangedHandler(this.callback, this.state, (FocusState) obj);
        }
    }
}
