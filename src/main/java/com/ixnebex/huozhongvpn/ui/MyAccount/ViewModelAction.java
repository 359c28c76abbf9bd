/*
 * Turns a view model into a no-argument callback. Ids 0 to 2 toggle visibility of the current, new
 * or confirm password field through ChangePasswordScreenKt, and any other id refreshes the user
 * through MyAccountScreenKt.
 */
package com.ixnebex.huozhongvpn.ui.MyAccount;

import androidx.lifecycle.ViewModel;

import com.ixnebex.huozhongvpn.ViewModels.AccountSettingsViewModel;
import com.ixnebex.huozhongvpn.ViewModels.UserViewModel;

import compose.NoArgAction;

public final class ViewModelAction implements NoArgAction {
    /**
     * Typed as the common ViewModel base so one field can hold either an AccountSettingsViewModel
     * or a UserViewModel. The id must match the stored type or the cast in invoke throws.
     */
    public final ViewModel $viewModel;
    public final int $classId;

    public ViewModelAction(ViewModel viewModel, int i) {
        this.$classId = i;
        this.$viewModel = viewModel;
    }

    @Override
    public final Object invoke() {
        switch (this.$classId) {
            case 0:
                return ChangePasswordScreenKt.onToggleCurrentPasswordVisibility((AccountSettingsViewModel) this.$viewModel);
            case 1:
                return ChangePasswordScreenKt.onToggleNewPasswordVisibility((AccountSettingsViewModel) this.$viewModel);
            case 2:
                return ChangePasswordScreenKt.onToggleConfirmPasswordVisibility((AccountSettingsViewModel) this.$viewModel);
            default:
                // Any id outside 0 to 2 lands here and needs a UserViewModel.
                return MyAccountScreenKt.refreshUser((UserViewModel) this.$viewModel);
        }
    }
}
