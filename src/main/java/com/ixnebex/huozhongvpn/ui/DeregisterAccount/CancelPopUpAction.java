/*
 * Packages a DeviceViewModel and two actions into a no-argument callback for the account
 * deregistration cancel pop-up. It forwards them unchanged, in stored order, to one of two
 * sign-out functions picked by the variant.
 */
package com.ixnebex.huozhongvpn.ui.DeregisterAccount;

import com.ixnebex.huozhongvpn.ViewModels.DeviceViewModel;

import v3.NoArgAction;

public final class CancelPopUpAction implements NoArgAction {
    // Selects which pop-up callback this instance forwards to.
    public final int variant;
    public final DeviceViewModel deviceViewModel;
    public final NoArgAction firstAction;
    public final NoArgAction secondAction;

    public CancelPopUpAction(DeviceViewModel deviceViewModel, NoArgAction noArgAction, NoArgAction noArgAction2, int i) {
        this.variant = i;
        this.deviceViewModel = deviceViewModel;
        this.firstAction = noArgAction;
        this.secondAction = noArgAction2;
    }

    @Override
    public final Object invoke() {
        // Variant 0 calls signOutDeviceAndDismiss; every other value calls
        // signOutDeviceWithLogging.
        switch (this.variant) {
            case 0:
                return AccountDeregistrationCancelPopUpKt.signOutDeviceAndDismiss(this.deviceViewModel, this.firstAction, this.secondAction);
            default:
                return AccountDeregistrationCancelPopUpKt.signOutDeviceWithLogging(this.deviceViewModel, this.firstAction, this.secondAction);
        }
    }
}
