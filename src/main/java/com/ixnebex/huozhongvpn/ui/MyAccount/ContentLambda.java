/*
 * Captures the arguments for an email-verification screen body and replays them to a composable
 * when invoked with a Composer and an int. The first constructor sets mode 0 and routes to the OTP
 * verification content. The second sets mode 1 and routes to the verify-email content. Both
 * branches pass the same eight captured values in the same order, so the two screens share one
 * parameter list and differ only in which function recomposes it.
 */
package com.ixnebex.huozhongvpn.ui.MyAccount;

import androidx.compose.runtime.Composer;
import androidx.navigation.NavController;

import com.ixnebex.huozhongvpn.ViewModels.CreditViewModel;
import com.ixnebex.huozhongvpn.ViewModels.UserViewModel;
import com.ixnebex.huozhongvpn.ViewModels.VerifyOtpViewModel;

import v3.NoArgAction;
import v3.TwoArgFunction;

public final class ContentLambda implements TwoArgFunction {
    public final NoArgAction onAction;
    public final boolean enabled;
    public final VerifyOtpViewModel viewModel;
    public final String email;
    public final NavController navController;
    public final CreditViewModel creditViewModel;
    public final UserViewModel userViewModel;
    /**
     * This value is passed unchanged to both targets and never read by this class itself.
     */
    public final int flags;
    // Selects which lambda body invoke() runs
    public final int mode;

    @Override
    public final Object invoke(final Object p0, final Object p1) {
        // p0 must be the Composer and p1 an Integer; a null p1 throws NullPointerException on
        // unboxing.
        switch (this.mode) {
            case 0: {
                return OTPVerificationForEmailKt.recomposeOtpVerification(this.onAction, this.enabled, this.viewModel, this.email, this.navController, this.creditViewModel, this.userViewModel, this.flags, (Composer)p0, (int)p1);
            }
            default: {
                return VerifyEmailKt.updateVerifyEmail(this.onAction, this.enabled, this.viewModel, this.email, this.navController, this.creditViewModel, this.userViewModel, this.flags, (Composer)p0, (int)p1);
            }
        }
    }

    public ContentLambda(final NoArgAction onAction, final boolean enabled, final VerifyOtpViewModel viewModel, final String email, final NavController navController, final CreditViewModel creditViewModel, final UserViewModel userViewModel, final int flags) {
        this.mode = 0;
        this.onAction = onAction;
        this.enabled = enabled;
        this.viewModel = viewModel;
        this.email = email;
        this.navController = navController;
        this.creditViewModel = creditViewModel;
        this.userViewModel = userViewModel;
        this.flags = flags;
    }

    /**
     * The two overloads differ only in the order of email and viewModel. Passing a String third
     * and the view model fourth picks mode 1, and the reverse picks mode 0.
     */
    public ContentLambda(final NoArgAction onAction, final boolean enabled, final String email, final VerifyOtpViewModel viewModel, final NavController navController, final CreditViewModel creditViewModel, final UserViewModel userViewModel, final int flags) {
        this.mode = 1;
        this.onAction = onAction;
        this.enabled = enabled;
        this.email = email;
        this.viewModel = viewModel;
        this.navController = navController;
        this.creditViewModel = creditViewModel;
        this.userViewModel = userViewModel;
        this.flags = flags;
    }
}
