/*
 * Zero-argument action that holds two untyped captures and a mode; invoke() casts the captures to
 * the types the chosen handler needs and calls it. What first and second mean depends entirely on
 * mode. For example, mode 4 needs a CoroutineScope and an AccountSettingsViewModel, while mode 2
 * needs a MutableState and a NavController. A mismatch only appears when invoke() runs, as a
 * ClassCastException.
 */
package com.ixnebex.huozhongvpn.ui.MyAccount;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.navigation.NavController;

import com.ixnebex.huozhongvpn.ViewModels.AccountSettingsViewModel;
import com.ixnebex.huozhongvpn.ViewModels.DeviceViewModel;
import com.ixnebex.huozhongvpn.ViewModels.StableModeViewModel;
import com.ixnebex.huozhongvpn.ViewModels.VerifyOtpViewModel;

import kotlinx.coroutines.CoroutineScope;

import v3.NoArgAction;

public final class ScreenAction implements NoArgAction {
    public final Object first;
    public final Object second;
    // Selects which lambda body invoke() runs
    public final int mode;

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0: {
                return AccountSettingScreenKt.handleDeviceAction((DeviceViewModel)this.first, (NoArgAction)this.second);
            }
            case 1: {
                return AddEmailAddressPopUpKt.sendVerificationOtp((VerifyOtpViewModel)this.first, (MutableState)this.second);
            }
            case 2: {
                return ChangePasswordScreenKt.navigateHome((MutableState)this.first, (NavController)this.second);
            }
            case 3: {
                return ChangePasswordScreenKt.navigateToForgotPassword((NavController)this.first, (State)this.second);
            }
            case 4: {
                return ChangePasswordScreenKt.onSavePasswordClick((CoroutineScope)this.first, (AccountSettingsViewModel)this.second);
            }
            case 5: {
                return MyAccountScreenKt.launchStableModeAction((CoroutineScope)this.first, (StableModeViewModel)this.second);
            }
            case 6: {
                // Mode 6 and the default branch pass second before first, the reverse of the other
                // branches.
                return RemoveDevicePopUpKt.dismissUnlessRemoving((NoArgAction)this.second, (State)this.first);
            }
            default: {
                return VerifyEmailKt.cancelAndResetOtp((NoArgAction)this.second, (VerifyOtpViewModel)this.first);
            }
        }
    }

    /**
     * Takes the NoArgAction first, for the branches (0, 6 and default) that cast second to
     * NoArgAction. Only second is type-checked here; first stays unchecked until invoke().
     */
    public ScreenAction(final NoArgAction second, final Object first, final int mode) {
        this.mode = mode;
        this.second = second;
        this.first = first;
    }

    /**
     * Fully untyped form with mode first. Neither capture is checked here, so it must match the
     * casts of the chosen branch.
     */
    public ScreenAction(final int mode, final Object first, final Object second) {
        this.mode = mode;
        this.first = first;
        this.second = second;
    }
}
