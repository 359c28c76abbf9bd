/*
 * Wraps another one-argument callback. Each incoming String is handed, together with the stored
 * callback, to one of three screen helpers chosen by kind, and that helper decides what reaches
 * the callback.
 */
package com.ixnebex.huozhongvpn.ui.Authentication;

import kotlin.jvm.functions.Function1;

/**
 * kind 0 -> AddInvitationButtonKt.stripSpacesAndForward(String, Function1)
 * kind 1 -> RegisterScreenKt.forwardInputChange(String, Function1)
 * kind 2 -> SignInScreenKt.stripWhitespaceAndNotify(String, Function1)
 */
public final class StringInputHandler implements Function1 {

    public final int kind;
    public final Function1 callback;

    public StringInputHandler(Function1 callback, int kind) {
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object o1) {
        // A non-String argument fails this cast. Kinds outside 0 and 1 use the sign-in helper.
        String p1 = (String) o1;
        switch (kind) {
            case 0:
                return AddInvitationButtonKt.stripSpacesAndForward(p1, callback);
            case 1:
                return RegisterScreenKt.forwardInputChange(p1, callback);
            default:
                return SignInScreenKt.stripWhitespaceAndNotify(p1, callback);
        }
    }
}
