/*
 * Adapts a one-argument Kotlin function to seven view-model input handlers. The constructor fixes
 * the view model and an integer id, and each invoke casts its argument to String and routes it by
 * that id.
 */
package com.ixnebex.huozhongvpn.ui.Authentication;

import com.ixnebex.huozhongvpn.ViewModels.AuthenticationViewModel;

import kotlin.jvm.functions.Function1;

/**
 * Forwards a String to an AuthenticationViewModel handler chosen by the dispatch id.
 */
public final class AuthViewModelStringHandler implements Function1 {

    public final int kind; // dispatch id
    public final AuthenticationViewModel viewModel;

    public AuthViewModelStringHandler(AuthenticationViewModel viewModel, int setterId) {
        this.viewModel = viewModel;
        this.kind = setterId;
    }

    @Override
    public Object invoke(Object p1) {
        // The cast throws ClassCastException for a non-String argument. A null argument passes the
        // cast and reaches the chosen handler as null.
        String s = (String) p1;
        switch (kind) {
            case 0:
                return AddInvitationButtonKt.onRegisterEmailChanged(viewModel, s);
            case 1:
                return AddInvitationButtonKt.onPromoCodeChanged(viewModel, s);
            case 2:
                return AuthenticationScreenKt.verifyCaptcha(viewModel, s);
            case 3:
                return RegisterScreenKt.onEmailChanged(viewModel, s);
            case 4:
                return RegisterScreenKt.onPasswordChanged(viewModel, s);
            case 5:
                return SignInScreenKt.onUsernameChanged(viewModel, s);
            // Every id other than 0 to 5, including negatives and values above 6, ends here, so
            // out-of-range ids act as the sign-in password handler.
            default:
                return SignInScreenKt.onPasswordChanged(viewModel, s);
        }
    }
}
