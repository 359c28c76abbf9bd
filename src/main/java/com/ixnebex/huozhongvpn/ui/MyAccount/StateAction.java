/*
 * Zero-argument action over a single MutableState that hands the state to one of six helpers on
 * the account, add-email and device screens. Mode 0 goes to the drag offset reset, 1 to the
 * add-email helper, 2 to the device screen and 3 to 5 to account-screen helpers. Any value from 5
 * up, or any negative value, reaches resetFlagState.
 */
package com.ixnebex.huozhongvpn.ui.MyAccount;

import androidx.compose.runtime.MutableState;

import v3.NoArgAction;

public final class StateAction implements NoArgAction {
    public final MutableState state;
    // Selects which lambda body invoke() runs
    public final int mode;

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0: {
                return MyAccountScreenKt$MyAccountScreen$4$1$2$1$1$1.resetDragOffset(this.state);
            }
            case 1: {
                return AddEmailAddressPopUpKt.isEmailValid(this.state);
            }
            case 2: {
                return ManageDeviceScreenKt.handleStateChange(this.state);
            }
            case 3: {
                return MyAccountScreenKt.toggleDropdown(this.state);
            }
            case 4: {
                return MyAccountScreenKt.toggleState(this.state);
            }
            default: {
                return MyAccountScreenKt.resetFlagState(this.state);
            }
        }
    }

    /**
     * There is no range check on mode, so an out-of-range value silently selects resetFlagState.
     */
    public StateAction(final MutableState state, final int mode) {
        this.mode = mode;
        this.state = state;
    }
}
