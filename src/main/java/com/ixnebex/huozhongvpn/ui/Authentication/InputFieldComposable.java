/*
 * Wraps one of four text-field decoration functions as a three-argument composable. The two
 * strings, the float and the state are fixed at construction, and each invoke passes them on
 * together with the inner text field, composer and change flags it receives, choosing the target
 * by kind.
 */
package com.ixnebex.huozhongvpn.ui.Authentication;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.State;

import com.ixnebex.huozhongvpn.ui.MyAccount.component.CustomInputFieldKt;

import v3.ComposableFunction2;
import v3.ComposableFunction3;

/**
 * kind 0 -> AddInvitationButtonKt.decorateInnerTextField(String, String, float, State, ComposableFunction2, Composer, int)
 * kind 1 -> RegisterScreenKt.inputDecorationContent(String, String, float, State, ComposableFunction2, Composer, int)
 * kind 2 -> SignInScreenKt.placeholderContent(String, String, float, State, ComposableFunction2, Composer, int)
 * kind 3 -> CustomInputFieldKt.renderInnerTextField(String, String, float, State, ComposableFunction2, Composer, int)
 */
public final class InputFieldComposable implements ComposableFunction3 {

    public final int kind;
    public final String firstText;
    public final String secondText;
    public final float weight;
    public final State textState;

    public InputFieldComposable(
            String firstText,
            String secondText,
            float weight,
            State textState,
            int kind
    ) {
        this.firstText = firstText;
        this.secondText = secondText;
        this.weight = weight;
        this.textState = textState;
        // Unlike the other fields, kind is supplied by the caller and not checked, so any value
        // outside 0 to 2 selects the last target.
        this.kind = kind;
    }

    @Override
    public Object invoke(Object o1, Object o2, Object o3) {
        // The first argument is the inner text field composable handed to the decorator; an
        // argument of any other type throws ClassCastException here.
        ComposableFunction2 p1 = (ComposableFunction2) o1;
        Composer p2 = (Composer) o2;
        int p3 = (int) o3;
        switch (kind) {
            case 0:
                return AddInvitationButtonKt.decorateInnerTextField(firstText, secondText, weight, textState, p1, p2, p3);
            case 1:
                return RegisterScreenKt.inputDecorationContent(firstText, secondText, weight, textState, p1, p2, p3);
            case 2:
                return SignInScreenKt.placeholderContent(firstText, secondText, weight, textState, p1, p2, p3);
            default:
                return CustomInputFieldKt.renderInnerTextField(firstText, secondText, weight, textState, p1, p2, p3);
        }
    }
}
