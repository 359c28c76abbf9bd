/*
 * Adapts three password-field change handlers into one Function1 that a text field can take as its
 * callback; invoke casts its single argument to String and routes it, with the stored view model,
 * by $classId.
 */
package com.ixnebex.huozhongvpn.ui.MyAccount;

import com.ixnebex.huozhongvpn.ViewModels.AccountSettingsViewModel;

import kotlin.jvm.functions.Function1;

public final class AccountSettingsStringHandler implements Function1 {
    public final AccountSettingsViewModel $viewModel;
    /**
     * Picks the target field: 0 is the current password, 1 is the new password, and any other
     * value is the confirm password.
     */
    public final int $classId;

    public AccountSettingsStringHandler(AccountSettingsViewModel accountSettingsViewModel, int i) {
        this.$classId = i;
        this.$viewModel = accountSettingsViewModel;
    }

    @Override
    public final Object invoke(Object obj) {
        // Every branch casts the argument to String, so a non-String argument throws
        // ClassCastException.
        switch (this.$classId) {
            case 0:
                return ChangePasswordScreenKt.onCurrentPasswordChanged(this.$viewModel, (String) obj);
            case 1:
                return ChangePasswordScreenKt.onNewPasswordChanged(this.$viewModel, (String) obj);
            default:
                return ChangePasswordScreenKt.onConfirmPasswordChanged(this.$viewModel, (String) obj);
        }
    }
}
