/*
 * Row content callback for the register and sign-in buttons. It captures a Modifier, float,
 * boolean, text and State, and on each call passes them together with the RowScope, Composer and
 * Integer to the register button content for variant 0, or to the sign-in button content
 * otherwise.
 */
package com.ixnebex.huozhongvpn.ui.Authentication;

import androidx.compose.foundation.layout.RowScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.State;
import androidx.compose.ui.Modifier;

import app.compose.ComposableFunction3;

public final class RowContentLambda implements ComposableFunction3 {
    public final int variant;
    public final Modifier modifier;
    public final float factor;
    public final boolean flag;
    public final String text;
    public final State state;

    public RowContentLambda(Modifier modifier, float factor, boolean flag, String text, State state, int variant) {
        this.variant = variant;
        this.modifier = modifier;
        this.factor = factor;
        this.flag = flag;
        this.text = text;
        this.state = state;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        // The three call arguments are cast to RowScope, Composer and Integer, and a value of any
        // other type fails with ClassCastException.
        switch (this.variant) {
            case 0:
                return RegisterScreenKt.registerButtonContent(this.modifier, this.factor, this.flag, this.text, this.state, (RowScope) obj, (Composer) obj2, (Integer) obj3);
            default:
                return SignInScreenKt.signInButtonContent(this.modifier, this.factor, this.flag, this.text, this.state, (RowScope) obj, (Composer) obj2, (Integer) obj3);
        }
    }
}
