/*
 * Composable row content that holds a width and two State values and is invoked with a RowScope, a
 * Composer and an int. Mode 0 draws the account-settings row button, 1 the change-password row
 * button, and any other mode the remove-device confirm button. Each target receives width, then
 * firstState, then secondState.
 */
package com.ixnebex.huozhongvpn.ui.MyAccount;

import androidx.compose.foundation.layout.RowScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.State;

import v3.ComposableFunction3;

public final class RowContent implements ComposableFunction3 {
    /**
     * This field is declared first but is always passed last to the target.
     */
    public final State secondState;
    public final float width;
    public final State firstState;
    // Selects which lambda body invoke() runs
    public final int mode;

    @Override
    public final Object invoke(final Object p0, final Object p1, final Object p2) {
        switch (this.mode) {
            case 0: {
                return AccountSettingScreenKt.rowButtonContent(this.width, this.firstState, this.secondState, (RowScope)p0, (Composer)p1, (int)p2);
            }
            case 1: {
                return ChangePasswordScreenKt.rowButtonContent(this.width, this.firstState, this.secondState, (RowScope)p0, (Composer)p1, (int)p2);
            }
            default: {
                return RemoveDevicePopUpKt.confirmButtonContent(this.width, this.firstState, this.secondState, (RowScope)p0, (Composer)p1, (int)p2);
            }
        }
    }

    /**
     * mode is not range-checked, so values other than 0 and 1 all select the remove-device confirm
     * button.
     */
    public RowContent(final float width, final State firstState, final State secondState, final int mode) {
        this.mode = mode;
        this.width = width;
        this.firstState = firstState;
        this.secondState = secondState;
    }
}
