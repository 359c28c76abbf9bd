/*
 * Zero-argument callback that wraps another NoArgAction and forwards it to one of fifteen screen
 * helpers chosen by mode. The helpers cover the account settings screen, the change-password and
 * link-email success pop-ups, the change-username dialog, the account screen and the remove-device
 * dialogs. Each helper receives only the wrapped callback, so this class does the routing and
 * whether or how the callback runs is decided inside the helper.
 */
package com.ixnebex.huozhongvpn.ui.MyAccount;

import v3.NoArgAction;

public final class ScreenCallback implements NoArgAction {
    public final NoArgAction callback;
    // Selects which lambda body invoke() runs
    public final int mode;

    @Override
    public final Object invoke() {
        // Pop-ups with both a dismiss request and a button get two adjacent modes (1 and 2, 6 and
        // 7, 13 and default). Both paths share the same wrapped callback but go through separate
        // helpers.
        switch (this.mode) {
            case 0: {
                return AccountSettingScreenKt.invokeCallback(this.callback);
            }
            case 1: {
                return ChangePasswordSuccessPopUpKt.invokeOnDismissRequest(this.callback);
            }
            case 2: {
                return ChangePasswordSuccessPopUpKt.invokeOnButtonClick(this.callback);
            }
            case 3: {
                return ChangeUsernameKt.invokeOnDismissRequest(this.callback);
            }
            case 4: {
                return ChangeUsernameKt.invokeOnCancelClick(this.callback);
            }
            case 5: {
                return ChangeUsernameKt.invokeOnCloseClick(this.callback);
            }
            case 6: {
                return LinkEmailSuccessPopUpKt.invokeOnDismissRequest(this.callback);
            }
            case 7: {
                return LinkEmailSuccessPopUpKt.invokeOnButtonClick(this.callback);
            }
            case 8: {
                return MyAccountScreenKt.onRedDotButtonClick(this.callback);
            }
            case 9: {
                return MyAccountScreenKt.radialButtonAction(this.callback);
            }
            case 10: {
                return RemoveDeviceFailDialogKt.invokeOnRetry(this.callback);
            }
            case 11: {
                return RemoveDeviceFailDialogKt.invokeOnDismiss(this.callback);
            }
            case 12: {
                return RemoveDevicePopUpKt.invokeOnClick(this.callback);
            }
            case 13: {
                return RemoveDeviceSuccessPopUpKt.invokeDismissRequest(this.callback);
            }
            default: {
                return RemoveDeviceSuccessPopUpKt.invokeConfirmAction(this.callback);
            }
        }
    }

    /**
     * mode is not range-checked, so any value outside 0 to 13 selects the remove-device success
     * confirm action.
     */
    public ScreenCallback(final int mode, final NoArgAction callback) {
        this.mode = mode;
        this.callback = callback;
    }
}
