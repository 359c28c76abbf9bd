/*
 * No-argument action whose one Object field is cast according to variant. Variant 0 runs it as a
 * NoArgAction through runAction, and 1 passes it as a HomeViewModel to handleHomeViewModel. Any
 * other value treats it as a SoftwareKeyboardController for hideKeyboard, so despite its name the
 * field holds a view model only for variant 1.
 */
package com.ixnebex.huozhongvpn.ui.SplitTunneling;

import androidx.compose.ui.platform.SoftwareKeyboardController;

import com.ixnebex.huozhongvpn.ViewModels.HomeViewModel;

import v3.NoArgAction;

public final class SplitTunnelViewModelLambda implements NoArgAction {
    public final int variant;
    public final Object viewModelObj;

    public SplitTunnelViewModelLambda(Object viewModelObj, int variant) {
        this.variant = variant;
        this.viewModelObj = viewModelObj;
    }

    @Override
    public final Object invoke() {
        switch (variant) {
            case 0:
                return SplitTunnelScreenKt.runAction((NoArgAction) this.viewModelObj);
            case 1:
                return SplitTunnelScreenKt.handleHomeViewModel((HomeViewModel) this.viewModelObj);
            default:
                return SplitTunnelScreenKt.hideKeyboard((SoftwareKeyboardController) this.viewModelObj);
        }
    }
}
